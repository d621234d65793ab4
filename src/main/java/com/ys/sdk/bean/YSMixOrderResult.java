/*
 * Holds an order reply: an error code and message as strings, plus a nested YsSDKOrderInfo with
 * order number, signature and extra data.
 */
package com.ys.sdk.bean;

public class YSMixOrderResult {

    private YsSDKOrderInfo data;
    /**
     * A String, so callers compare codes as text rather than numerically.
     */
    private String errorCode;
    private String errorMsg;

    public YsSDKOrderInfo getData() {
        return data;
    }

    public void setData(YsSDKOrderInfo data) {
        this.data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Inner, not static, class: each instance is tied to an enclosing YSMixOrderResult and is
     * built as outer.new YsSDKOrderInfo().
     */
    public class YsSDKOrderInfo{

        private String extraData;
        private String orderNo;
        private String orderSign;

        public String getExtraData() {
            return extraData;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderSign() {
            return orderSign;
        }

        public void setOrderSign(String orderSign) {
            this.orderSign = orderSign;
        }
    }
}
