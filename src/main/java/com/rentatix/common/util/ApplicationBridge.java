/*
 * Keeps no state: each call asks AOMSDK again, so callers should expect null just as DeviceUtil
 * does.
 */
package com.rentatix.common.util;

import android.app.Activity;

import com.rentatix.common.sdk.AOMSDK;

/**
 * The activity the game runs in now, as AOMSDK keeps it from the game's start on.
 */
public class ApplicationBridge {

	public static Activity getCurrentActivity() {
		return AOMSDK.getActivity();
	}
}
