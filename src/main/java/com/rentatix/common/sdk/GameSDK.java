/*
 * Hooks for three startup stages and for the activity's start, resume, pause, stop and destroy,
 * plus the boolean query isThirdPartyIntentShowing.
 */
package com.rentatix.common.sdk;

import android.app.Activity;

/**
 * An SDK that AOMSDK drives through the game's start and the activity's life cycle.
 */
public interface GameSDK {

	void destroy(Activity activity);

	void initWhenAppStarts(Activity activity);

	void initWhenGameStarted(Activity activity);

	void initWhenGameStarts(Activity activity);

	boolean isThirdPartyIntentShowing();

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);
}
