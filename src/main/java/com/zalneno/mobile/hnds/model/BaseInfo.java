/*
 * Base for every response model in this package: it stores the server's return code and message
 * and turns the code into three checks. isEmptyData, hasException and hasSessionTimeout each read
 * rtnCode, and the first two may overwrite rtnMsg with a user-facing text, so rtnMsg should be
 * read after whichever check is used. hasSessionTimeout also clears the app-wide
 * NstApp.isSessionValidate flag.
 */
package com.zalneno.mobile.hnds.model;

import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.common.utils.StringUtil;

import java.io.Serializable;

public class BaseInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    // 表示无数据
    private static final String RES_NO_DATA = "没有符合条件的查询结果";

    private String rtnCode;

    private String rtnMsg;

    public BaseInfo(){};
    
    public BaseInfo(String _rtnCode, String _rtnMsg)
    {
        this.rtnCode = _rtnCode;
        this.rtnMsg = _rtnMsg;
    }
    
    /**
     * True only for a non-empty code equal to RTN_CODE_NO_DATA, and in that case the server's
     * message is replaced by the fixed no-data text.
     */
    public boolean isEmptyData()
    {
        if (!StringUtil.isEmpty(rtnCode)
                && rtnCode.equals(NstConstants.RTN_CODE_NO_DATA))
        {
            rtnMsg = RES_NO_DATA;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns false for an empty code and for any code in the accepted list, and true for a
     * non-numeric code, the exception code or any other numeric code.
     */
    public boolean hasException()
    {
        boolean retVal = true;
        if (!StringUtil.isEmpty(rtnCode))
        {
            try
            {
                // 返回码必须为数字
                Integer.parseInt(rtnCode);
            }
            catch (NumberFormatException e)
            {
                // The numeric check runs before any constant is compared, so a non-numeric code
                // yields true even if it equals one of the constants.
                rtnMsg = "网络或服务出现异常，请稍后再试";
                return retVal;
            }
            // 调用服务出现异常，请稍后再试
            if (rtnCode.equals(NstConstants.RTN_CODE_EXCEPTION))
            {
                rtnMsg = "调用服务出现异常，请稍后再试";
                return retVal;
            }
            else if (rtnCode.equals(NstConstants.RTN_CODE_SUCCESS)
                    || rtnCode.equals(NstConstants.RTN_CODE_NO_DATA)
                    || rtnCode.equals(NstConstants.RTN_CODE_SESSION_TIMEOUT)
                    || rtnCode.equals(NstConstants.RTN_CODE_LOGIN_FORBIDDEN)
                    || rtnCode.equals(NstConstants.RTN_CODE_FAILED)
                    || rtnCode.equals(NstConstants.YZM_FAILURE_CODE))
            {
                return false;
            }
            // For an unlisted numeric code, a server message that is already there is kept;
            // otherwise the code itself becomes the message, e.g. if 1234 matched none of the
            // constants and rtnMsg were empty, rtnMsg would become "1234".
            if (StringUtil.isEmpty(rtnMsg))
            {
                rtnMsg = rtnCode;
            }
            return retVal;
        }
        // An empty code counts as no exception.
        return false;
    }

    public boolean hasSessionTimeout()
    {
        boolean retVal = false;
        if (!StringUtil.isEmpty(rtnCode)
                && rtnCode.equals(NstConstants.RTN_CODE_SESSION_TIMEOUT))
        {
            retVal = true;
            // This flag is only ever cleared here; nothing in this class sets it back to true.
            NstApp.isSessionValidate = false;
        }
        return retVal;
    }

    public String getRtnCode()
    {
        return rtnCode;
    }

    public void setRtnCode(String rtnCode)
    {
        this.rtnCode = rtnCode;
    }

    public String getRtnMsg()
    {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg)
    {
        this.rtnMsg = rtnMsg;
    }

}
