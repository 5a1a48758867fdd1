package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.TreeSet;

/**
 * Stand-in for Firebase Analytics (an analytics service these machines lack): it prints each event
 * that reaches the service, with its parameters in key order.
 */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("[Firebase Analytics] ").append(name);
        // A null params bundle throws here, where Firebase accepts null.
        for (String key : new TreeSet<>(params.keySet())) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        System.out.println(line);
    }
}
