package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (an analytics service these machines lack): prints its start.
 */
public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        System.out.println("[Facebook] sdkInitialize " + context.getPackageName());
    }
}
