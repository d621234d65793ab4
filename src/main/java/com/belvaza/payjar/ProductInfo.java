/*
 * Holds the values GooglePayHelper copies from Google's ProductDetails for one product. They are
 * set once by the constructor and only read through the getters.
 */
package com.belvaza.payjar;

/**
 * One store product as a pay plugin reports it in a product list query.
 */
public class ProductInfo {

    private String productId;
    private String productName;
    private String description;
    /**
     * 格式化后的价格
     */
    private String price;
    /**
     * The price in millionths of the currency unit, not scaled. For example, 1.99 is stored as
     * 1990000.
     */
    private long priceAmountMicros;
    /**
     * The currency code as Google's getPriceCurrencyCode gives it, such as "USD".
     */
    private String currency;

    public ProductInfo(String productId, String productName, String description, String price, long priceAmountMicros, String currency) {
        this.productId = productId;
        this.productName = productName;
        this.description = description;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getCurrency() {
        return currency;
    }
}
