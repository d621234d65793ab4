/*
 * Holds one stored purchase entry as three strings: time, order info and voucher.
 * PurchaseDatabase.queryOrdersByVoucher builds one per matching row, and setters allow each field
 * to be replaced later.
 */
package com.belvaza.googlepaynew;

/**
 * Info: 商品订单记录类
 */
public class OrderRecord {

    /**
     * 订单时间
     */
    private String time;

    /**
     * 订单信息
     */
    private String orderInfo;

    /**
     * 订单凭证
     */
    private String voucher;

    public OrderRecord(String time, String orderInfo, String voucher) {
        this.time = time;
        this.orderInfo = orderInfo;
        this.voucher = voucher;
        // Each construction logs the order info and voucher under the "data" tag, so every row
        // loaded from the store is logged.
        PayLogger.log("data",orderInfo + "        " + voucher);
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getTime() {
        return time;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }
}
