/*
 * setActivity and then initBilling must come first: later calls read mActivity, and startPayment
 * refuses until mInitSuccess is set. Only one purchase is tracked at a time. startPayment records
 * the product id that failures are reported under, and deliver records the developer payload of
 * the last purchase it parsed. dispose clears the activity and the flags, so initBilling must run
 * again before further payments.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Google Play in-app billing for PaySDK. A purchase flow's result comes back through the activity's
 * onActivityResult(REQUEST_CODE) to handleActivityResult; a paid purchase goes to
 * PaySDK.onPaymentSuccess, anything else to PaySDK.onPaymentError. Purchases stay owned until
 * finishPayment consumes them, and queryPurchase delivers them again till then.
 */
public class AOMIabHelper {

	public static final int REQUEST_CODE = 10001;
	private static final String TAG = "AOMIabHelper";
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Reported when the result Intent is missing, carries no response code, or holds purchase data
	 * that can't be parsed.
	 */
	private static final int IABHELPER_BAD_RESPONSE = -1002;

	private Activity mActivity = null;
	private boolean mInitSuccess = false;
	private boolean mIabShowing = false;
	private String mProductId = "";
	/**
	 * Overwritten by every deliver, so after queryPurchase it holds the payload of the last owned
	 * purchase, or "" when that purchase has none.
	 */
	private String mDeveloperPayload = "";

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void initBilling() {
		// Needs both an activity and billing support; PaySDK is told only on success.
		mInitSuccess = mActivity != null && InAppBillingService.isBillingSupported(mActivity.getPackageName());
		if (mInitSuccess) {
			PaySDK.onPaymentInitSuccess();
		}
	}

	public boolean isInitSuccess() {
		return mInitSuccess;
	}

	public boolean isIabShowing() {
		return mIabShowing;
	}

	/**
	 * Starts the purchase screen for productId; the other values travel as its developer payload.
	 */
	public void startPayment(String exchangeId, String productId, String push, String uuid, String uid,
							 String price, String type) throws JSONException {
		if (!mInitSuccess) {
			PaySDK.onPaymentError(productId, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
			return;
		}
		// The payload carries everything but the product id. It comes back as developerPayload in
		// the purchase data, which deliver keeps for GetDeveloperPayloadStr.
		JSONObject payload = new JSONObject();
		payload.put("exchangeId", exchangeId);
		payload.put("push", push);
		payload.put("uuid", uuid);
		payload.put("uid", uid);
		payload.put("price", price);
		payload.put("type", type);
		// Kept because handleActivityResult and deliver report failures under this id, not one
		// read from the result.
		mProductId = productId;
		Intent buyIntent = InAppBillingService.getBuyIntent(mActivity.getPackageName(), productId, payload.toString());
		Log.i(TAG, "startPayment " + productId + " " + payload);
		// Set before the screen starts and cleared by any REQUEST_CODE result, so isIabShowing
		// stays true for the whole flow.
		mIabShowing = true;
		mActivity.startActivityForResult(buyIntent, REQUEST_CODE);
	}

	/**
	 * True when the result is the purchase flow's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		mIabShowing = false;
		// A null Intent and one without RESPONSE_CODE both become IABHELPER_BAD_RESPONSE.
		int response = data == null ? IABHELPER_BAD_RESPONSE
				: data.getIntExtra(InAppBillingService.RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
		// Both must hold; a cancelled result is reported as an error even when the response code
		// says OK.
		if (resultCode == Activity.RESULT_OK && response == InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
			deliver(data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA),
					data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE));
		} else {
			Log.i(TAG, "purchase of " + mProductId + " not made, response " + response);
			PaySDK.onPaymentError(mProductId, response);
		}
		return true;
	}

	private void deliver(String purchaseData, String signature) {
		try {
			// orderId and purchaseToken are required. A purchase lacking either, or data that
			// isn't JSON, becomes an error under the remembered product id.
			JSONObject purchase = new JSONObject(purchaseData);
			mDeveloperPayload = purchase.optString("developerPayload");
			PaySDK.onPaymentSuccess(purchase.getString("orderId"), purchaseData, signature, ITEM_TYPE_INAPP,
					purchase.getString("purchaseToken"));
		} catch (JSONException e) {
			Log.e(TAG, "bad purchase data " + purchaseData);
			PaySDK.onPaymentError(mProductId, IABHELPER_BAD_RESPONSE);
		}
	}

	public String GetDeveloperPayloadStr() {
		return mDeveloperPayload;
	}

	/**
	 * Consumes the owned purchase of that order.
	 */
	public void finishPayment(String orderId, String productId) throws JSONException {
		// Consumes only the owned purchase whose orderId matches; productId is only logged, and an
		// unknown orderId consumes nothing.
		for (String purchaseData : ownedPurchases().getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST)) {
			JSONObject purchase = new JSONObject(purchaseData);
			if (orderId.equals(purchase.getString("orderId"))) {
				int response = InAppBillingService.consumePurchase(mActivity.getPackageName(),
						purchase.getString("purchaseToken"));
				Log.i(TAG, "consume " + orderId + " " + productId + " response " + response);
			}
		}
	}

	/**
	 * Delivers again each purchase that is owned and not yet consumed.
	 */
	public void queryPurchase() {
		if (mActivity == null) {
			return;
		}
		Bundle owned = ownedPurchases();
		ArrayList<String> data = owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
		ArrayList<String> signatures = owned.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
		// The data and signature lists are read in step, so index i of one belongs to index i of
		// the other. Each owned purchase reaches onPaymentSuccess again on every call.
		for (int i = 0; i < data.size(); i++) {
			deliver(data.get(i), signatures.get(i));
		}
	}

	public void queryPurchaseAsync() {
		// Runs the query later on the main thread, after the work already queued there, instead of
		// inside the caller's frame.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				queryPurchase();
			}
		});
	}

	private Bundle ownedPurchases() {
		return InAppBillingService.getPurchases(mActivity.getPackageName());
	}

	public void dispose() {
		mInitSuccess = false;
		mIabShowing = false;
		mActivity = null;
	}
}
