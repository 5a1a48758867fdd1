/*
 * Runs the in-app purchase path under Robolectric. requestPay starts the Play Store purchase
 * activity and Start.report lets billing answer. The outcome shows up as SDKPaySuccess messages to
 * the game or as AOM log lines. InAppBillingService.answerPaidForTests picks whether the answer is
 * paid; payPaid sets it before the activity starts, and the After method sets it back.
 */
package com.rentatix.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.InAppBillingService;
import com.rentatix.GameActivity;
import com.rentatix.GameOutput;
import com.rentatix.common.util.google.IabHelper;
import com.rentatix.start.Start;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The purchase request the game sends; exchangeId and uid come back inside the purchase's
     * developerPayload, and JSON holding only productId is refused, as the bad-JSON test shows.
     */
    private static final String PAY = "{\"exchangeId\":\"ex1\",\"productId\":\"gold3\",\"push\":\"p\",\"uuid\":\"u1\","
            + "\"uid\":\"42\",\"price\":\"4.99\",\"type\":\"t\"}";

    @Rule
    public final GameOutput output = new GameOutput();

    @After
    public void answerUnpaidAgain() {
        InAppBillingService.answerPaidForTests(false);
    }

    private static GameActivity start() throws Exception {
        GameActivity activity = Start.launch().get();
        Start.report(activity);
        return activity;
    }

    /** The game, started, with one purchase of PAY that the Play Store answered paid. */
    private static GameActivity payPaid() throws Exception {
        InAppBillingService.answerPaidForTests(true);
        GameActivity activity = start();
        activity.requestPay(PAY, "");
        Start.report(activity);
        return activity;
    }

    /**
     * Substring match over every Robolectric log line with the tag.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unpaidPurchaseIsReportedAsAPaymentError() throws Exception {
        GameActivity activity = start();
        assertTrue(PaySDK.isConnected());

        activity.requestPay(PAY, "");
        // The purchase screen counts as a third-party intent until its result is reported.
        assertTrue(AOMSDK.isThirdPartyIntentShowing());
        // peek leaves the started activity in place for the report to answer.
        assertEquals("gold3", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("sku"));
        Start.report(activity);

        assertFalse(AOMSDK.isThirdPartyIntentShowing());
        assertTrue(logged("AOM", "onPaymentError"));
        assertTrue(output.toGame("SDKPaySuccess").isEmpty());
    }

    @Test
    public void paidPurchaseReachesTheGameAndIsConsumed() throws Exception {
        GameActivity activity = payPaid();

        JSONObject paid = new JSONObject(output.toGame("SDKPaySuccess").get(0));
        JSONObject purchase = new JSONObject(paid.getString("json"));
        assertEquals("gold3", purchase.getString("productId"));
        // orderid and token mirror the fields of the purchase JSON the game gets under json.
        assertEquals(purchase.getString("orderId"), paid.getString("orderid"));
        assertEquals(purchase.getString("purchaseToken"), paid.getString("token"));
        assertEquals("inapp", paid.getString("buyType"));
        assertFalse(paid.getString("signature").isEmpty());
        JSONObject payload = new JSONObject(paid.getString("developerPayload"));
        assertEquals("ex1", payload.getString("exchangeId"));
        assertEquals("42", payload.getString("uid"));

        // Finishing then consuming stops redelivery, so the count stays at one after another
        // report.
        activity.finishPayment(paid.getString("orderid"), "gold3");
        activity.RequestConsumeOrder();
        Start.report(activity);
        assertEquals(1, output.toGame("SDKPaySuccess").size());
    }

    @Test
    public void unconsumedPurchaseIsDeliveredAgain() throws Exception {
        GameActivity activity = payPaid();
        String orderId = new JSONObject(output.toGame("SDKPaySuccess").get(0)).getString("orderid");

        // Consuming without finishPayment makes the same order arrive again; the finishPayment
        // after the checks closes it.
        activity.RequestConsumeOrder();
        Start.report(activity);
        List<String> delivered = output.toGame("SDKPaySuccess");
        assertTrue(delivered.size() > 1);
        assertEquals(orderId, new JSONObject(delivered.get(delivered.size() - 1)).getString("orderid"));
        activity.finishPayment(orderId, "gold3");
    }

    @Test
    public void badPayJsonIsLoggedAndStartsNothing() throws Exception {
        GameActivity activity = start();
        activity.requestPay("not json", "");
        activity.requestPay("{\"productId\":\"gold3\"}", "");

        // Neither bad request starts the purchase activity, and each logs one Request pay line.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals(2, ShadowLog.getLogsForTag("GameActivity").stream().filter(l -> l.msg.contains("Request pay")).count());
    }

    @Test
    public void paySdkStaticsAnswerAsWritten() throws Exception {
        start();
        assertTrue(PaySDK.isDeviceSupports());
        assertTrue(PaySDK.isServiceAvailable());
        PaySDK.onPaymentInitSuccess();
        assertTrue(logged("AOM", "onPaymentInitSuccess"));

        // Destroy disconnects billing, yet the service is still reported available.
        AOMSDK.destroy();
        assertFalse(PaySDK.isConnected());
        assertTrue(PaySDK.isServiceAvailable());
    }

    @Test
    public void skuQueryTaskBuildsItsListForAHelper() {
        SkuDetailQueryTask task = new SkuDetailQueryTask();
        // doInBackground answers true both for a given helper and for none.
        assertTrue(task.doInBackground(new IabHelper()));
        assertTrue(task.doInBackground());
    }
}
