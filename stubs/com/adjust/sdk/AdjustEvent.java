// Stand-in for the Adjust SDK's AdjustEvent (ad service, not available here): an event token with
// its callback parameters (a repeated key keeps the last value), revenue and order id, kept
// readable for tests.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    public final String eventToken;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();
    public Double revenue;
    public String currency;
    public String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return eventToken + " " + callbackParameters
                + (revenue != null ? " revenue " + revenue + " " + currency : "")
                + (orderId != null ? " order " + orderId : "");
    }
}
