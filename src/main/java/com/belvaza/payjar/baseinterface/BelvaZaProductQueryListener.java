package com.belvaza.payjar.baseinterface;

public interface BelvaZaProductQueryListener {

    /**
     * Success delivers the price in hundredths of its currency unit and the currency code.
     */
    void productQuerySuccess( int settlementFee,String settlementCurrency);

    void productQueryFailed(String msg);

}
