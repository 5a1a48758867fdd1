/*
 * Checks when the app starts whether Google Play services can be used on this device. When the
 * problem is one the user can fix, it shows the library's error dialog over the given activity.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServiceSDK extends AbstractGameSDK {

	private static final String TAG = "PlayServiceSDK";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private boolean checkGooglePlayServices(Activity activity) {
		// 先检查google play服务是否可用
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(activity);
		Log.i(TAG, "result " + result);
		// Any result other than SUCCESS returns false, whether or not a dialog was offered.
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				Log.i(TAG, "isUserResolvableError");
				googleAPI.getErrorDialog(activity, result,
						PLAY_SERVICES_RESOLUTION_REQUEST, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
							}
						}).show();
			}
			return false;
		}
		return true;
	}

	@Override
	public void initWhenAppStarts(Activity activity) {
		try {
			// The result and any exception are discarded, so app start carries on either way.
			checkGooglePlayServices(activity);
		}catch (Exception e){
		}
	}


}
