package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

/**
 * Stand-in for Facebook App Events (an analytics service these machines lack): it prints each event
 * and purchase that reaches the service, parameters in key order.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
        print("activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        print("event " + eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        StringBuilder line = new StringBuilder("purchase " + purchaseAmount + " " + currency.getCurrencyCode());
        for (String key : new TreeSet<>(parameters.keySet())) {
            line.append(' ').append(key).append('=').append(parameters.get(key));
        }
        print(line.toString());
    }

    /**
     * Each event prints at once; the Facebook SDK instead queues events and sends them in batches.
     */
    private static void print(String line) {
        System.out.println("[Facebook] " + line);
    }
}
