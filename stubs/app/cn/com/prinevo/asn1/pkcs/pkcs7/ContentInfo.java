// Stand-in for the PKI SDK's PKCS#7 ContentInfo (cn.com.prinevo.asn1.pkcs.pkcs7), on BouncyCastle 1.46.
package cn.com.prinevo.asn1.pkcs.pkcs7;

import cn.com.prinevo.asn1.ASN1Encodable;
import cn.com.prinevo.asn1.DEREncodable;
import cn.com.prinevo.asn1.DERObject;
import cn.com.prinevo.asn1.DERObjectIdentifier;

public class ContentInfo extends ASN1Encodable {
	private final org.bouncycastle.asn1.pkcs.ContentInfo info;

	ContentInfo(org.bouncycastle.asn1.pkcs.ContentInfo info) {
		this.info = info;
	}

	public static ContentInfo getInstance(Object obj) {
		return new ContentInfo(org.bouncycastle.asn1.pkcs.ContentInfo.getInstance(DERObject.unwrap(obj)));
	}

	protected org.bouncycastle.asn1.DEREncodable bc() {
		return info;
	}

	public DERObjectIdentifier getContentType() {
		return (DERObjectIdentifier) DERObject.wrap(info.getContentType());
	}

	public DEREncodable getContent() {
		return DERObject.wrap(info.getContent());
	}
}
