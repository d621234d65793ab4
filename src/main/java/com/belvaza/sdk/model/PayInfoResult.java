/*
 * Holds a parsed payment response: a String errorCode and an inner Data whose only field,
 * payReqInfo, is a string; unlike the other result beans, it has no errorMsg.
 */
package com.belvaza.sdk.model;

public class PayInfoResult {

    private Data data;
    private String errorCode;

    public Data getData() { return data; }

    public String getErrorCode() { return errorCode; }

    public void setData(Data data) { this.data = data; }

    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }

    public class Data {

        private String payReqInfo;

        public String getPayReqInfo() { return payReqInfo; }

        public void setPayReqInfo(String payReqInfo) { this.payReqInfo = payReqInfo; }
    }
}
