/*
 * Static device facts for the game: the version code, read through the activity that AOMSDK holds,
 * and a one-line description of the hardware and Android release.
 */
package com.rentatix.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.rentatix.common.sdk.AOMSDK;

public class DeviceUtil {

	/**
	 * The app's version code, or 0 before the game has started.
	 */
	public static int GetBuildCode() {
		// Without an activity there is no package manager to ask, so 0 is returned instead.
		Activity activity = AOMSDK.getActivity();
		if (activity == null) {
			return 0;
		}
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("DeviceUtil", e.getMessage());
			return 0;
		}
	}

	/**
	 * The device's maker and model, and its Android version.
	 */
	public static String getDeviceInfo() {
		// Gives, say, "maker model, Android 12 (API 31)": RELEASE is the user-visible version and
		// SDK_INT the API level.
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
				+ " (API " + Build.VERSION.SDK_INT + ")";
	}
}
