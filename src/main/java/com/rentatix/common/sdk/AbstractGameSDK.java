/*
 * Lets a concrete SDK override only the hooks it needs: every life-cycle hook here is empty, and
 * isThirdPartyIntentShowing answers false.
 */
package com.rentatix.common.sdk;

import android.app.Activity;

/**
 * A GameSDK whose methods do nothing until a subclass overrides them.
 */
public abstract class AbstractGameSDK implements GameSDK {

	@Override
	public void destroy(Activity activity) {
	}

	@Override
	public void initWhenAppStarts(Activity activity) {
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
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}
}
