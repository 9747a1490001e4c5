/*
 * Holds one notice as six Strings on top of BaseInfo, with plain getters and setters and no
 * parsing of the date or content.
 */
package com.zalneno.mobile.hnds.model;

public class PublicNoticeInfo extends BaseInfo {

	private static final long serialVersionUID = 1L;
	
	private String ywid;
	
	private String Publisher;
	
	private String Tiltile;
	
	private String PublishDate;
	
	private String ContentType;
	
	private String Content;

	public String getYwid() {
		return ywid;
	}

	public void setYwid(String ywid) {
		this.ywid = ywid;
	}

	public String getPublisher() {
		return Publisher;
	}

	/**
	 * The capitalised field names differ from the lower-case parameters, so these setters assign
	 * the field without needing this.
	 */
	public void setPublisher(String publisher) {
		Publisher = publisher;
	}

	public String getTiltile() {
		return Tiltile;
	}

	public void setTiltile(String tiltile) {
		Tiltile = tiltile;
	}

	/**
	 * The publish date is kept as unparsed text.
	 */
	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

	public String getContentType() {
		return ContentType;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
	
	
}
