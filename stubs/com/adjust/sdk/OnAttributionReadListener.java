package com.adjust.sdk;

/**
 * Stand-in for Adjust (an attribution service these machines lack): receives the attribution.
 */
public interface OnAttributionReadListener {

    void onAttributionRead(AdjustAttribution attribution);
}
