/*
 * Receives a product-list query result: the product details, a failure message, or that querying
 * is unsupported.
 */
package com.belvaza.payjar.baseinterface;

import com.belvaza.payjar.ProductInfo;

import java.util.List;

public interface BelvaZaProductListQueryListener {

    void productQuerySuccess(List<ProductInfo> productInfoList);

    void productQueryFailed(String msg);

    void isNonSupport();
}
