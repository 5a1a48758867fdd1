/*
 * Has no members: the nested listener interface declares no methods.
 */
package com.rentatix.common.sdk;

/**
 * Kept by PaySDK as a type only: purchase results come back through AOMIabHelper.
 */
public class GooglePayBroadcastReceiver {

	public interface GooglePayBroadcastListener {
	}
}
