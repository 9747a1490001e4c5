/*
 * Holds the app version-update response: on top of the return code and message from BaseInfo, it
 * carries a description, the download location split into a base URL and a file name, a local save
 * path, and the update flags and version code, all as strings. The class does no parsing or
 * comparison itself; callers read the flags and version code and decide whether and how to update.
 */
package com.zalneno.mobile.hnds.model;

/**
 * 版本更新信息
 */
public class AppUpdateInfo extends BaseInfo
{
    /**
     * Declared explicitly, so adding or removing fields does not by itself change the stream
     * identifier the way a computed one would.
     */
    private static final long serialVersionUID = 1L;

    private String description;


    /**
     * 新版本下载地址，需跟接口返回一起使用：dowload_url + "/" + file_name
     */
    private String dowload_url;

    private String file_name;


    /**
     * 保存地址
     */
    private String saved_path;

    /**
     * 是否需要更新：0—无需更新；1—有新版本; （静默升级判断）
     */
    private String need_update;

    /**
     * 是否强制升级：0= 否；1=是; （判断是否要强制更新）
     */
    private String is_force_update;


    /**
     * 当前版本小于等于该版本号，需要强制升级或者静默升级
     */
    private String last_force_version_code;

    public String getDowload_url()
    {
        return dowload_url;
    }

    public void setDowload_url(String downloadUrl)
    {
        this.dowload_url = downloadUrl;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getSaved_path()
    {
        return saved_path;
    }

    public void setSaved_path(String savedPath)
    {
        this.saved_path = savedPath;
    }

    /**
     * Kept as a string, so any comparison with the installed version code needs parsing by the
     * caller.
     */
    public String getLast_force_version_code()
    {
        return last_force_version_code;
    }

    public void setLast_force_version_code(String last_force_version_code)
    {
        this.last_force_version_code = last_force_version_code;
    }

    public String getFile_name()
    {
        return file_name;
    }

    public void setFile_name(String fileName)
    {
        this.file_name = fileName;
    }

    /**
     * Returns the raw flag string with no conversion to boolean; null means the value was never
     * set.
     */
    public String getNeed_update()
    {
        return need_update;
    }

    public void setNeed_update(String need_update)
    {
        this.need_update = need_update;
    }

    public String getIs_force_update()
    {
        return is_force_update;
    }

    public void setIs_force_update(String is_force_update)
    {
        this.is_force_update = is_force_update;
    }

}
