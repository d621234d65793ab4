/*
 * Carries the fields of one purchase request: product details, amount, ratio, count and coin
 * number, the game server and role, a notify URL, VIP info, the game order id, currency, an
 * extension string and an order signature. It can be filled by the full constructor, or by the
 * empty one plus setters. Neither path checks or derives any value, so ints such as totalFee keep
 * whatever the caller passes.
 */
package com.ys.sdk.bean;

public class YSMixPayParams {
    /**
     * 商品英文ID
     */
    private String productId;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品描述
     */
    private String productDesc;


    /**
     * 商品金额
     */
    private int totalFee;

    /**
     * 商品购买比例
     */
    private int ratio;
    /**
     * 商品购买数量
     */
    private int prodCount;


    /**
     * 角色对应金额(所购买的金币数量)
     */
    private int coinNum;


    /**
     * 游戏服务器Id
     */
    private String serverId;

    /**
     * 游戏服务器名
     */
    private String serverName;

    /**
     * 游戏服务器英文名
     */
    private String serverCode;

    /**
     * 游戏角色ID
     */
    private String roleId;

    /**
     * 游戏角色名
     */
    private String roleName;


    /**
     * 游戏角色等级
     */
    private int roleLevel;

    /**
     * 支付回调地址
     */
    private String payNotifyUrl;
    /**
     * 渠道VIP信息
     */
    private String vip;

    /**
     * 游戏订单
     */
    private String orderID;

    /**
     * 订单币种
     */
    private String currency;


    /**
     * Free-form extension string with no check on its content.
     */
    private String extension;

    /**
     * Order signature stored as given; no value in this class is used to compute or verify it.
     */
    private String orderSign;


    /**
     * Assigns all nineteen arguments in field order. Many neighbours share a type, such as
     * serverId, serverName and serverCode, so swapped arguments compile without error.
     */
    public YSMixPayParams(String productId, String productName, String productDesc, int totalFee, int ratio, int prodCount, int coinNum, String serverId, String serverName, String serverCode, String roleId, String roleName, int roleLevel, String payNotifyUrl, String vip, String orderID, String currency, String extension, String orderSign) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.totalFee = totalFee;
        this.ratio = ratio;
        this.prodCount = prodCount;
        this.coinNum = coinNum;
        this.serverId = serverId;
        this.serverName = serverName;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.payNotifyUrl = payNotifyUrl;
        this.vip = vip;
        this.orderID = orderID;
        this.currency = currency;
        this.extension = extension;
        this.orderSign = orderSign;
    }

    /**
     * Leaves Strings null and ints 0, so a caller using this path must set each needed field.
     */
    public YSMixPayParams() {
    }

    /**
     * Getters, and the setters after them, follow alphabetical order rather than field order.
     */
    public int getCoinNum() {
        return coinNum;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * The game's own order id, kept apart from the orderNo in YSMixOrderResult.
     */
    public String getOrderID() {
        return orderID;
    }

    public String getOrderSign() {
        return orderSign;
    }

    /**
     * Notify URL is stored per order, apart from YSMixConfig.baseUrl.
     */
    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public int getProdCount() {
        return prodCount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * An int, so a fractional ratio cannot be stored.
     */
    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Returns the amount exactly as stored; this class sets no unit for it.
     */
    public int getTotalFee() {
        return totalFee;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Setters accept any value, including negative or zero ints and null Strings.
     */
    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setProdCount(int prodCount) {
        this.prodCount = prodCount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
