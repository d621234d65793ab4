/*
 * Plain bean for a login result. It holds the account id and token, the channel-side user id,
 * nickname and avatar, a creation time and extra data, plus three enable flags for login, new role
 * and pay. It has only field accessors and no logic.
 */
package com.ys.sdk.bean;

public class YSMixLoginInfo {

    /**
     * Spelled appid, unlike appId in the other beans, and its accessors follow that spelling.
     */
    private String appid;
    /**
     * An int here, matching YSMixConfig.channelId.
     */
    private int channelId;
    private String channelUserHeadUrl;
    private String channelUserId;
    private String channelUserNickName;
    /**
     * Stored as a raw long; the setter applies no unit or range check.
     */
    private long createDate;
    /**
     * The three enable flags default to false until set, so a bean that was never filled reads as
     * all disabled.
     */
    private boolean enableLogin;
    private boolean enableNewRole;
    private boolean enablePay;
    private String extraData;
    private String headUrl;
    /**
     * id, nickName and headUrl sit beside separate channelUser fields, so the account's own values
     * stay apart from the channel user's.
     */
    private String id;
    private String nickName;
    /**
     * Kept as given; getToken returns null until setToken is called.
     */
    private String token;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelUserHeadUrl() {
        return channelUserHeadUrl;
    }

    public void setChannelUserHeadUrl(String channelUserHeadUrl) {
        this.channelUserHeadUrl = channelUserHeadUrl;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelUserNickName() {
        return channelUserNickName;
    }

    public void setChannelUserNickName(String channelUserNickName) {
        this.channelUserNickName = channelUserNickName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public boolean isEnableLogin() {
        return enableLogin;
    }

    public void setEnableLogin(boolean enableLogin) {
        this.enableLogin = enableLogin;
    }

    public boolean isEnableNewRole() {
        return enableNewRole;
    }

    public void setEnableNewRole(boolean enableNewRole) {
        this.enableNewRole = enableNewRole;
    }

    public boolean isEnablePay() {
        return enablePay;
    }

    public void setEnablePay(boolean enablePay) {
        this.enablePay = enablePay;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
