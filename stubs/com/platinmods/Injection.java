package com.platinmods;

import android.content.Context;

/**
 * Stand-in for com.platinmods.Injection, which no registry serves: it does nothing.
 */
public final class Injection {

    public static void Start(Context context) {
    }
}
