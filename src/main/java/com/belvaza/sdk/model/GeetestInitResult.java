/*
 * Holds the parsed captcha-initialisation response: an int errorCode (unlike the String codes of
 * the sibling result beans), an errorMsg, and a GeetestInitData with the challenge parameters.
 */
package com.belvaza.sdk.model;

public class GeetestInitResult {

    private int errorCode;
    private GeetestInitData data;
    private String errorMsg;

    public GeetestInitData getData() {return data;}

    public int getErrorCode() {return errorCode;}

    public String getErrorMsg() {return errorMsg;}

    public void setData(GeetestInitData data) {this.data = data;}

    public void setErrorCode(int errorCode) {this.errorCode = errorCode;}

    public void setErrorMsg(String errorMsg) {this.errorMsg = errorMsg;}

    /**
     * GeetestInitData is an inner class, so each instance is tied to an enclosing
     * GeetestInitResult; offline is a real boolean, while success and newFailback are kept as
     * strings.
     */
    public class GeetestInitData {

        private String captchaId;
        /**
         * challenge and geetestUserId share their names with fields of GeetestVerifySuccessBean,
         * which requestSmsCode sends back.
         */
        private String challenge;
        private String geetestUserId;
        private boolean offline;
        private String success;
        private String newFailback;

        public String getCaptchaId() {return captchaId;}

        public String getChallenge() {return challenge;}

        public String getGeetestUserId() {return geetestUserId;}

        public String getNewFailback() {return newFailback;}

        public String getSuccess() {return success;}

        public boolean isOffline() {return offline;}

        public void setCaptchaId(String captchaId) {this.captchaId = captchaId;}

        public void setChallenge(String challenge) {this.challenge = challenge;}

        public void setGeetestUserId(String geetestUserId) {this.geetestUserId = geetestUserId;}

        public void setNewFailback(String newFailback) {this.newFailback = newFailback;}

        public void setOffline(boolean offline) {this.offline = offline;}

        public void setSuccess(String success) {this.success = success;}
    }
}
