/*
 * Bridges in-app billing between the game and an AOMIabHelper held in a static field, so the
 * static payment calls and the lifecycle hooks share one helper. initWhenGameStarts creates the
 * helper with the activity, and initWhenGameStarted then sets up billing. Until the helper exists,
 * the static calls do nothing or return empty or false results. Successful purchases go to
 * GameActivity through CallCSharpPaySuccess, while the error and init callbacks only log.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.util.Log;

import com.rentatix.GameActivity;

public class PaySDK extends AbstractGameSDK {

	private GooglePayBroadcastReceiver mBroadcastReceiver = null;
	private GooglePayBroadcastReceiver.GooglePayBroadcastListener mBroadcastListener = null;
	private final String TAG = "PaySDK";
	/**
	 * Static, and replaced each time initWhenGameStarts runs.
	 */
	private static AOMIabHelper billingClient = null;


	/**
	 * Declared native, so their bodies are supplied outside Java through JNI.
	 */
	public static native void nativeOnPaymentError(String productId, String msg);
	public static native void nativeOnPaymentInitSuccess();
	public static native void nativeOnPaymentSuccess(String productId, String orderId, String payProductId, String payProductName, String payProductPrice);

	public static void onPaymentSuccess(String orderId, String json, String signature, String buyType, String token){
		try{
			Log.i("AOM", "onPaymentSuccess" + orderId);
			// Passes the purchase fields through unchanged. Any exception on the way is only
			// logged.
			GameActivity.GetActivity().CallCSharpPaySuccess(orderId,json,signature,buyType,token);
		}catch (Exception e){
			Log.e("AOM",e.getMessage());
		}
	}

	public static void onPaymentError(String productId, int errorCode){
		try{
			Log.i("AOM", "onPaymentError");
		}catch (Exception e){
			Log.e("AOM",e.getMessage());
		}
	}

	public static void onPaymentInitSuccess(){
		try{
			Log.i("AOM", "onPaymentInitSuccess");
		}catch (Exception e){
			Log.e("PaySDK",e.getMessage());
		}
	}

	public static boolean isDeviceSupports(){
		return true;
	}

	public static boolean isServiceAvailable(){
		return billingClient != null;
	}

	/**
	 * isServiceAvailable needs only the helper to exist. This check also needs the helper's init
	 * to have succeeded.
	 */
	public static boolean isConnected(){
		return billingClient != null && billingClient.isInitSuccess();
	}

	public static void startPayment(final String exchangeId, final String productId,
									final String push, final String uuid,
									final String uid, final String price,final String type) {

		try {
			if (billingClient == null){
				return;
			}
			billingClient.startPayment(exchangeId, productId, push, uuid, uid, price,type);
		}catch (Exception e){
			Log.e("PaySDK",e.getMessage());
		}
	}

	public static void finishPayment(String orderId,String productId){
		try{
			if(billingClient == null){
				return;
			}
			Log.i("PaySDK","=============支付完成消除订单===========");
			billingClient.finishPayment(orderId,productId);
		}catch (Exception e){
			Log.e("AOM",e.getMessage());
		}
	}

	public static String GetDeveloperPayloadStr(){
		if(billingClient==null){
			return "";
		}
		return billingClient.GetDeveloperPayloadStr();
	}

	public static void RequestConsumeOrder(){
		try{
			if(billingClient==null){
				return;
			}
			Log.i("PaySDK","=========申请补单=====");
			// Queries outstanding purchases asynchronously, unlike doUpdate, which calls
			// queryPurchase.
			billingClient.queryPurchaseAsync();
		}
		catch (Exception e){
			Log.e("PaySDK",e.getMessage());
		}
	}

	@Override
	public void initWhenGameStarts(Activity activity) {
		try {
			// Only builds the helper and attaches the activity. Billing setup waits for
			// initWhenGameStarted, which skips its work if this step failed.
			billingClient = new AOMIabHelper();
			billingClient.setActivity(activity);
		}catch (Exception e){
		}
	}

	@Override
	public void initWhenGameStarted(Activity activity){
		try{
			if (billingClient != null) {
				billingClient.initBilling();
			}
		}catch (Exception e){
			Log.e(TAG,e.getMessage());
		}
	}

	@Override
	public void onResume(Activity activity) {
	}

	public AOMIabHelper getIabHelper(){
		return billingClient;
	}

	@Override
	public boolean isThirdPartyIntentShowing() {
		try {
			if (billingClient != null) {
				// Returns false when there is no helper or when the query throws.
				return billingClient.isIabShowing();
			}
		}
		catch (Exception e) {
		}
		return false;
	}

	@Override
	public void destroy(Activity activity) {
		try {
			if (billingClient != null){
				billingClient.dispose();
			}
		}catch (Exception e){
		}
	}

	public void doUpdate() {
		try {
			if (billingClient != null){
				billingClient.queryPurchase();
			}
		}catch (Exception e){
		}
	}
}
