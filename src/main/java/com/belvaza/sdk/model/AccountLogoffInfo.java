/*
 * Holds a parsed account-logoff response: a String errorCode and errorMsg, plus a CancelInfo
 * carrying two long time values, all exposed through plain getters and setters.
 */
package com.belvaza.sdk.model;

public class AccountLogoffInfo {
    private String errorCode;
    private String errorMsg;
    private CancelInfo data;

    public CancelInfo getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setData(CancelInfo data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * CancelInfo is an inner, non-static class, so each instance belongs to an enclosing
     * AccountLogoffInfo and can only be created through one.
     */
    public class CancelInfo {
        private long createDate; // 注销申请时间
        private long logoffDate; // 申请注销后的执行时间

        public long getCreateDate() {
            return createDate;
        }

        public long getLogoffDate() {
            return logoffDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setLogoffDate(long logoffDate) {
            this.logoffDate = logoffDate;
        }
    }
}
