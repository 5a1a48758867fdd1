package com.helpshift;

/**
 * Stand-in for Helpshift's exception for an Android version that it does not support.
 */
public class UnsupportedOSVersionException extends Exception {

    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
