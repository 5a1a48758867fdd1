package com.adjust.sdk;

/**
 * Stand-in for Adjust (an attribution service these machines lack): an event and its revenue.
 */
public class AdjustEvent {

    final String eventToken;
    Double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
