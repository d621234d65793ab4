package com.belvaza.payjar.baseinterface;

public interface BelvaZaProductQueryListener {

    /**
     * Success delivers the product info as a String, paired with an int requestCode.
     */
    void productQuerySuccess( int requestCode,String productInfo);

    void productQueryFailed(String msg);

}
