/*
 * Holds one product's store details as a mutable bean. price is display text, while
 * priceAmountMicros holds the same amount in millionths of the currency unit.
 */
package com.ys.sdk.bean;

/**
 * One product of a product list query.
 */
public class YSMixProductInfo {
    private String productId;
    private String productName;
    private String description;
    private String price;
    /**
     * For example, 30_000_000 with currency "TWD" is 30.00 TWD, which price shows as text such as
     * "NT$30.00".
     */
    private long priceAmountMicros;
    /**
     * Currency code paired with priceAmountMicros, such as "TWD".
     */
    private String currency;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
