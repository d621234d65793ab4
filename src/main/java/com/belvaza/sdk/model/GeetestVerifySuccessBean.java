/*
 * Carries the four values of a finished captcha check; AccountModelImpl.requestSmsCode copies each
 * one onto a request parameter of the same name.
 */
package com.belvaza.sdk.model;

public class GeetestVerifySuccessBean {

    private String challenge;
    private String geetestUserId;
    private String seccode;
    private String validate;

    /**
     * The argument order is challenge, validate, seccode, geetestUserId, which is not the field
     * order; all four are Strings, so swapped arguments still compile and silently mix the values.
     */
    public GeetestVerifySuccessBean(String challenge, String validate, String seccode, String geetestUserId) {
        this.challenge = challenge;
        this.geetestUserId = geetestUserId;
        this.seccode = seccode;
        this.validate = validate;
    }

    /**
     * This constructor leaves all four fields null until the setters fill them.
     */
    public GeetestVerifySuccessBean() {
    }

    public String getChallenge() {return challenge;}

    public String getGeetestUserId() {return geetestUserId;}

    public String getSeccode() {return seccode;}

    public String getValidate() {return validate;}

    public void setChallenge(String challenge) {this.challenge = challenge;}

    public void setGeetestUserId(String geetestUserId) {this.geetestUserId = geetestUserId;}

    public void setSeccode(String seccode) {this.seccode = seccode;}

    public void setValidate(String validate) {this.validate = validate;}
}
