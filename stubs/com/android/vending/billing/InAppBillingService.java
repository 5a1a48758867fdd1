package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Play Store's in-app billing service (the Play Store, a host program, is not on
 * these machines). Its purchase screen answers unpaid: the user cancels and nothing is bought.
 * Only a test's own call to answerPaidForTests(true) makes it answer paid; then the purchase is
 * made, owned until consumed, and signed with the SHA-256 of its data.
 */
public final class InAppBillingService {

    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final String EXTRA_PACKAGE = "packageName";
    private static final String EXTRA_SKU = "sku";
    private static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    private static boolean answersPaid = false;
    /** Purchases owned and not yet consumed, by purchase token. */
    private static final Map<String, String> owned = new LinkedHashMap<>();

    public static void answerPaidForTests(boolean paid) {
        answersPaid = paid;
    }

    public static boolean isBillingSupported(String packageName) {
        return packageName != null;
    }

    /** The intent of the purchase screen for one product. */
    public static Intent getBuyIntent(String packageName, String sku, String developerPayload) {
        return new Intent(ACTION_PURCHASE).putExtra(EXTRA_PACKAGE, packageName).putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
    }

    /** The purchase screen's result data for a buy intent. */
    public static synchronized Intent answer(Intent buyIntent) throws JSONException {
        System.out.println("[Play Store] purchase of " + buyIntent.getStringExtra(EXTRA_SKU)
                + (answersPaid ? ": paid" : ": not paid"));
        if (!answersPaid) {
            return new Intent().putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
        }
        JSONObject purchase = new JSONObject();
        purchase.put("orderId", "GPA." + UUID.randomUUID());
        purchase.put("packageName", buyIntent.getStringExtra(EXTRA_PACKAGE));
        purchase.put("productId", buyIntent.getStringExtra(EXTRA_SKU));
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", 0);
        purchase.put("developerPayload", buyIntent.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
        purchase.put("purchaseToken", UUID.randomUUID().toString());
        String data = purchase.toString();
        owned.put(purchase.getString("purchaseToken"), data);
        return new Intent().putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK)
                .putExtra(INAPP_PURCHASE_DATA, data).putExtra(INAPP_DATA_SIGNATURE, sign(data));
    }

    /** The purchases owned and not yet consumed, with their signatures. */
    public static synchronized Bundle getPurchases(String packageName) {
        ArrayList<String> data = new ArrayList<>(owned.values());
        ArrayList<String> signatures = new ArrayList<>();
        for (String purchase : data) {
            signatures.add(sign(purchase));
        }
        Bundle purchases = new Bundle();
        purchases.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        purchases.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        purchases.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return purchases;
    }

    public static synchronized int consumePurchase(String packageName, String purchaseToken) {
        if (owned.remove(purchaseToken) == null) {
            return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
        System.out.println("[Play Store] consumed " + purchaseToken);
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The signature is a Base64 SHA-256 digest of the data, not the RSA signature the Play Store
     * makes with the app's key, so a check against the app's public key fails on it.
     */
    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
