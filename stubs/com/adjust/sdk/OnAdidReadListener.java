package com.adjust.sdk;

/**
 * Stand-in for Adjust (an attribution service these machines lack): receives the Adjust device id.
 */
public interface OnAdidReadListener {

    void onAdidRead(String adid);
}
