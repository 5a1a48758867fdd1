package com.adjust.sdk;

/**
 * Stand-in for Adjust (an attribution service these machines lack): its log levels.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS
}
