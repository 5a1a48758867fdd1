/*
 * Captures push-notification data from the launching intent, both when the app starts and on each
 * resume, and keeps it in static fields until the game reads it. A go_to extra becomes a deep-link
 * URI and an fcm_reward extra becomes a reward id. Each is handed out by a read-once getter that
 * clears it. updateToken stores the messaging token and forwards it to the native layer through
 * Native.postNotification.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.rentatix.common.Native;

import org.json.JSONObject;

/**
 * 推送通知
 */

public class NotificationSDK extends AbstractGameSDK {
	

	private static final String TAG = "NotificationSDK";

	private static String notificationToken = "";
	private static String rewardid = "";
	private static Uri uri = null;
	
	/**
	 * Reads push extras from the activity's intent. go_to takes precedence: an intent with both
	 * go_to and fcm_reward sets only the deep link. Both are then removed from the intent, so a
	 * resume reads them once.
	 */
	private void doNotification(Activity activity) {
		try {
			Intent intent = activity.getIntent();
			if(intent != null){
				Bundle extras = intent.getExtras();
				if(extras != null){
					if (extras.containsKey("go_to")){
						String id ="0";
						String uid = "0";
						if (extras.containsKey("id")){
							id = extras.get("id").toString();
						}
						if (extras.containsKey("uid")){
							uid = extras.get("uid").toString();
						}
						uri = Uri.parse(String.format("geeker://%s?action=%s__%s__%s", activity.getPackageName(), extras.get("go_to").toString(), id, uid));
						Log.i(TAG, "background " + uri.toString());
					}else if(extras.containsKey("fcm_reward")){
						rewardid = extras.get("fcm_reward").toString();
					}
					intent.removeExtra("go_to");
					intent.removeExtra("fcm_reward");
				}
			}
		}catch (Exception e){
			Log.i(TAG, e.getMessage());
		}
    }

    /**
     * Returns "" when no link is pending, and clears the field so the same link is never handed
     * out twice.
     */
    public static String getAndResetDeepLink(){
		String link = "";
		if (uri != null){
			link = uri.toString();
		}
		uri = null;
		return link;
	}

	public static String getFirebaseRewardId(){
    	// Read-once like the deep link: a second call returns "" until a new push intent supplies
    	// a reward.
    	String id = rewardid;
    	rewardid = "";
		return id;
	}

	public static String getToken(){
		return notificationToken;
	}

	public static void updateToken(String token) {
		// The token is stored before posting, so getToken returns it even if the post to Native
		// fails.
		notificationToken = token;
		try{
			Log.i(TAG, "updateToken "+ token);
			JSONObject params = new JSONObject();
			params.put("fcm_token", token);
			Native.postNotification("fcm_token", params);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initWhenAppStarts(Activity activity) {
		doNotification(activity);
	}

	@Override
	public void onResume(Activity activity) {
		doNotification(activity);
	}
}
