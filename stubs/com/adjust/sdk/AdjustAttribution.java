package com.adjust.sdk;

/**
 * Stand-in for Adjust (an attribution service these machines lack): an install's attribution.
 */
public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
}
