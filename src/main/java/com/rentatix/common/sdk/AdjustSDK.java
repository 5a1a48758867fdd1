/*
 * GameSDK plugin that starts Adjust tracking when the app starts and forwards pause and resume to
 * it. At start it builds a production config and registers two read callbacks, and only then calls
 * Adjust.initSdk. Each callback turns what it receives, either attribution fields or the ad id,
 * into a flat JSON object with the same eight keys, leaving the rest blank. It then hands that
 * object to the GameActivity, the game log and native code as adjust_info. The game-start hooks,
 * onStart, onStop and destroy do nothing.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionReadListener;
import com.rentatix.GameActivity;
import com.rentatix.common.Native;

import org.json.JSONObject;

public class AdjustSDK extends Application implements GameSDK {
	@Override
	public void destroy(Activity activity) {
	}
	
	@Override
	public void initWhenAppStarts(final Activity activity) {
			String tokenId = "YOUR_ADJUST_APP_TOKEN";
			Log.e("adjust_init-0-00-000", "Appid-0============");
			AdjustConfig config = new AdjustConfig(activity, tokenId, AdjustConfig.ENVIRONMENT_PRODUCTION);
			config.setLogLevel(LogLevel.SUPPRESS);
			config.setFbAppId("YOUR_FACEBOOK_APP_ID");
			Log.e("adjust_init-0-00", "Appid-0============");

			// activity must be a GameActivity, or the cast throws and the catch logs it; the ad id
			// callback below has the same requirement.
			Adjust.getAttribution(new OnAttributionReadListener() {
				@Override
				public void onAttributionRead(final AdjustAttribution attribution) {
					try {
						JSONObject json = new JSONObject();

						json.put("trackerToken", attribution.trackerToken);
						json.put("trackerName", attribution.trackerName);
						json.put("network", attribution.network);
						json.put("campaign", attribution.campaign);
						json.put("adgroup", attribution.adgroup);
						json.put("creative", attribution.creative);
						json.put("clickLabel", attribution.clickLabel);
						// adid is blank here and the attribution fields are blank in the ad id
						// callback, so native code receives two separate, partial adjust_info
						// messages.
						json.put("adid", "");

						String adjustInfo = json.toString();
						((GameActivity)activity).SetAdjustInfo(adjustInfo);
						AOMSDK.sendLogEvent("adjust_info", adjustInfo);
						Native.postNotification("adjust_info", adjustInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			Adjust.getAdid(new OnAdidReadListener() {
				@Override
				public void onAdidRead(String adid) {
					try {
						JSONObject json = new JSONObject();
						json.put("trackerToken", "");
						json.put("trackerName", "");
						json.put("network", "");
						json.put("campaign", "");
						json.put("adgroup", "");
						json.put("creative", "");
						json.put("clickLabel", "");
						json.put("adid", adid);

						String adjustInfo = json.toString();
						((GameActivity)activity).SetAdjustInfo(adjustInfo);
						AOMSDK.sendLogEvent("adjust_info", adjustInfo);
						Native.postNotification("adjust_info", adjustInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			Adjust.initSdk(config);

			registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
	}
	
	@Override
	public void initWhenGameStarted(Activity activity) {
	}
	
	@Override
	public void initWhenGameStarts(Activity activity) {
	}
	
	@Override
	public boolean isThirdPartyIntentShowing() {
		return false;
	}
	
	@Override
	public void onPause(Activity activity) {
			Adjust.onPause();
	}
	
	@Override
	public void onResume(Activity activity) {
			Adjust.onResume();
	}
	
	@Override
	public void onStart(Activity activity) {
	}
	
	@Override
	public void onStop(Activity activity) {

	}
	
	/**
	 * Forwards only pause and resume to Adjust; every other lifecycle event is ignored.
	 */
	private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		
		@Override
		public void onActivityPaused(Activity activity) {
				Adjust.onPause();
		}
		
		@Override
		public void onActivityResumed(Activity activity) {
				Adjust.onResume();
		}
		
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}
		
		public void onActivityStarted(Activity activity) {
		}
		
		public void onActivityStopped(Activity activity) {
		}
		
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
		
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
