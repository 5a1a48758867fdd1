/*
 * Exercises the AOMSDK hub and GameActivity's SDK entry points, reading either the text the SDK
 * classes print, through the GameOutput rule, or the messages sent to the game. Most tests start
 * the activity, make one call and compare the printed slice that printedAfter cuts out. The
 * fan-out test reaches into AOMSDK's private static sdks list, which is the live list, so it can
 * insert a throwing SDK and must remove it again.
 */
package com.rentatix.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.rentatix.GameActivity;
import com.rentatix.GameOutput;
import com.rentatix.NotificationHelper;
import com.rentatix.start.Start;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    @Rule
    public final GameOutput output = new GameOutput();

    private static GameActivity start() throws Exception {
        GameActivity activity = Start.launch().get();
        Start.report(activity);
        return activity;
    }

    /**
     * Returns only the text printed by call and by the report after it: if output already held 120
     * characters, the slice starts at index 120.
     */
    private String printedAfter(Runnable call) throws Exception {
        int before = output.text().length();
        call.run();
        Start.report(GameActivity.GetActivity());
        return output.text().substring(before);
    }

    /**
     * Field.get hands back AOMSDK's own list object, so the add and remove in the fan-out test
     * change which SDKs later calls reach.
     */
    @SuppressWarnings("unchecked")
    private static List<GameSDK> sdks() throws Exception {
        Field sdks = AOMSDK.class.getDeclaredField("sdks");
        sdks.setAccessible(true);
        return (List<GameSDK>) sdks.get(null);
    }

    @Test
    public void adjustAttributionAndAdidReachTheGameAndAreKept() throws Exception {
        GameActivity activity = start();
        List<String> info = output.toGame("adjust_info");
        // The last two adjust_info messages are the attribution and then the adid, the order in
        // which Adjust answers its listeners.
        assertEquals("Organic", new JSONObject(info.get(info.size() - 2)).getString("network"));
        String adid = new JSONObject(info.get(info.size() - 1)).getString("adid");
        assertFalse(adid.isEmpty());
        assertEquals(info.get(info.size() - 1), activity.GetAdjustInfo());

        // SetAdjustInfo replaces the kept value, which GetAdjustInfo then returns unchanged.
        activity.SetAdjustInfo("{\"adid\":\"x\"}");
        assertEquals("{\"adid\":\"x\"}", activity.GetAdjustInfo());
    }

    @Test
    public void analyticsEventsReachTheirServices() throws Exception {
        GameActivity activity = start();
        assertTrue(printedAfter(() -> activity.LogFacebookSDKEvent("level_up")).contains("[Facebook] event level_up"));
        // The event name is expected rewritten: "Level Up 1.5" becomes firebs_levelup15,
        // lowercased, with the space and dot gone and a prefix added; the trailing newline rules
        // out anything after it.
        assertTrue(printedAfter(() -> activity.LogFireBaseSDKEvent("Level Up 1.5"))
                .contains("[Firebase Analytics] firebs_levelup15\n"));
        assertTrue(printedAfter(() -> activity.LogAdjustSDKEvent("abc123")).contains("[Adjust] event abc123\n"));

        assertTrue(printedAfter(() -> activity.LogFacebookRechargeSDKEvent("gold1", 2.5f, "USD"))
                .contains("[Facebook] purchase 2.5 USD fb_content_id=gold1"));
        assertTrue(printedAfter(() -> activity.LogFireBaseRechargeSDKEvent("gold1", 2.5f, "EUR"))
                .contains("[Firebase Analytics] purchase currency=EUR value=2.5\n"));
        assertTrue(printedAfter(() -> activity.LogAdjustRechargeSDKEvent("tok9", 2.5f, "JPY"))
                .contains("[Adjust] event tok9 revenue 2.5 JPY"));
    }

    @Test
    public void helpshiftLogsInOnceASessionAndDestroyLogsOut() throws Exception {
        GameActivity activity = start();
        // Begins from a destroy so that the two calls below, between them, must log in exactly
        // once.
        AOMSDK.destroy();
        int before = output.text().length();

        activity.showFAQs("Jane", "u42", "{}");
        activity.showSingleFAQ("Jane", "u42", "faq7");
        String printed = output.text().substring(before);
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every occurrence: "a[Helpshift] login" splits into two pieces, giving 1.
        assertEquals(1, printed.split("\\[Helpshift\\] login", -1).length - 1);
        assertTrue(printed.contains("show conversation for {userName=Jane, userId=u42} {customMetadata={name=Jane, uuid=u42}}"));
        assertTrue(printed.contains("show FAQ faq7"));
        // The Helpshift screens count as a third-party intent until destroy logs out.
        assertTrue(AOMSDK.isThirdPartyIntentShowing());

        AOMSDK.destroy();
        assertTrue(output.text().endsWith("[Helpshift] logout\n"));
        assertFalse(AOMSDK.isThirdPartyIntentShowing());
    }

    @Test
    public void rateRunsTheReviewFlowToItsEnd() throws Exception {
        GameActivity activity = start();
        assertTrue(printedAfter(activity::OpenRate).contains("[Play Store] review flow shown for com.dreamspark.herosgo, completed"));
    }

    @Test
    public void gameLogEventsAndBackPressReachTheGame() throws Exception {
        start();
        AOMSDK.sendLogEvent("open");
        AOMSDK.sendLogEvent("buy", "{\"item\":\"sword\"}");
        AOMSDK.sendLogEvent("win", new JSONObject().put("stage", 3));
        AOMSDK.sendInputLogEvent("ok_button");
        AOMSDK.sendInputLogEvent("menu", new JSONObject().put("page", 2));
        // The non-JSON extra must send no game_log entry: the last five entries are expected to
        // end at menu, and broken is sent after it.
        AOMSDK.sendLogEvent("broken", "not json");
        AOMSDK.onBackPressed();

        List<String> log = output.toGame("game_log");
        List<String> events = new ArrayList<>();
        for (String entry : log.subList(log.size() - 5, log.size())) {
            JSONObject json = new JSONObject(entry);
            // optString gives "" for a missing key, so each event yields its name, a slash and
            // whichever of the four fields it has, as in win/3; input events carry their name in
            // a_name.
            events.add(json.getString("event_name") + "/" + json.optString("a_name") + json.optString("item")
                    + json.optString("stage") + json.optString("page"));
        }
        assertEquals(List.of("open/", "buy/sword", "win/3", "input/ok_button", "input/menu2"), events);
        assertEquals(1, output.toGame("ui_back_pressed").size());
    }

    @Test
    public void linksOpenTheBrowserDiscordOrTheShareChooser() throws Exception {
        GameActivity activity = start();
        AOMSDK.openUrl("https://example.org/news");
        assertEquals(Uri.parse("https://example.org/news"), shadowOf(activity).getNextStartedActivity().getData());

        // With no Discord app installed, the link falls back to a plain view intent.
        AOMSDK.openDiscord("https://discord.gg/abc");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // Installing the package with a launcher activity makes openDiscord target that component
        // instead, with the link as its data.
        PackageInfo discord = new PackageInfo();
        discord.packageName = "com.discord";
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).installPackage(discord);
        ComponentName main = new ComponentName("com.discord", "com.discord.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addActivityIfNotPresent(main);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        AOMSDK.openDiscord("https://discord.gg/abc");
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, app.getComponent());
        assertEquals(Uri.parse("https://discord.gg/abc"), app.getData());

        AOMSDK.openInviteShare("Join me");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent as its EXTRA_INTENT, whose EXTRA_TEXT holds the
        // invite text.
        assertEquals("Join me", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void attributionMapsComeBackAsJsonOfACopy() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("media_source", "ads");
        AOMSDK.setConversionData(data);
        AOMSDK.setAppOpenAttribution(data);
        // Changed after both setters, so JSON that leaves out late shows AOMSDK kept copies rather
        // than this map.
        data.put("late", "1");

        assertEquals("{\"media_source\":\"ads\"}", AOMSDK.getConversionJSON());
        assertEquals("{\"media_source\":\"ads\"}", AOMSDK.getAppOpenJSON());
    }

    @Test
    public void photoIsCroppedThroughTheFileProviderAndSentAsBase64() throws Exception {
        GameActivity activity = start();
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        AOMSDK.startPhotoZoom(Uri.fromFile(picked));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropUri = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The crop output goes to a content URI under this FileProvider authority, not to the file
        // URI passed in.
        assertEquals("com.dreamspark.herosgo.fileProvider", cropUri.getAuthority());

        AOMSDK.setFinalPicToUIView(Uri.fromFile(picked));
        JSONObject photo = new JSONObject(output.toGame("pick_photo").get(0));
        assertTrue(Base64.decode(photo.getString("base64"), Base64.DEFAULT).length > 0);

        // The directory is fixed when AOMSDK loads; Robolectric gives each test new storage.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        new File(AOMSDK.getCacheRootDirectory()).getParentFile().mkdirs();
        AOMSDK.mkdirImageCacheRootDirectory();
        assertTrue(new File(AOMSDK.getCacheRootDirectory()).isDirectory());
    }

    @Test
    public void fanOutReachesEverySdkInOrderPastOneThatThrows() throws Exception {
        GameActivity activity = start();
        List<Class<?>> order = new ArrayList<>();
        for (GameSDK sdk : sdks()) {
            order.add(sdk.getClass());
        }
        // The fan-out order; index 3, PaySDK, is what the helper check below relies on.
        assertEquals(List.of(NotificationSDK.class, AdjustSDK.class, HelpshiftSDK.class, PaySDK.class), order);

        // A throwing SDK put first must not stop the rest: Adjust's onPause still prints.
        GameSDK throwing = new AbstractGameSDK() {
            @Override
            public void onPause(Activity a) {
                throw new IllegalStateException("broken SDK");
            }
        };
        sdks().add(0, throwing);
        try {
            assertTrue(printedAfter(() -> AOMSDK.onPause(activity)).contains("[Adjust] onPause"));
        } finally {
            // Removed in finally because the list is static and would otherwise keep the throwing
            // SDK for later calls.
            sdks().remove(throwing);
        }
        // Cleared so that the count covers only initWhenGameStarts, which must report payment init
        // once.
        ShadowLog.clear();
        AOMSDK.initWhenGameStarts(activity);
        assertEquals(1, ShadowLog.getLogsForTag("AOM").stream().filter(l -> l.msg.equals("onPaymentInitSuccess")).count());
        assertEquals(PaySDK.class.cast(sdks().get(3)).getIabHelper(), AOMSDK.getIabHelper());
        // Request code 1 is expected to be claimed by no SDK, so the answer is false.
        assertFalse(AOMSDK.handleActivityResult(1, Activity.RESULT_OK, null));
    }

    @Test
    public void playServicesCheckPassesWithoutADialog() throws Exception {
        // No dialog means the Play Services check found them available.
        new GooglePlayServiceSDK().initWhenAppStarts(start());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationHelperMakesBuildersChannelsAndGroups() throws Exception {
        Notification notification = NotificationHelper.newBuilder(start(), "c1")
                .setSmallIcon(android.R.drawable.star_on).build();
        assertEquals("c1", notification.getChannelId());
        // 3 is NotificationManager.IMPORTANCE_DEFAULT.
        assertEquals("c1", NotificationHelper.newChannel("c1", "Rewards", 3).getId());
        assertEquals("g1", NotificationHelper.newChannelGroup("g1", "Game").getId());
    }
}
