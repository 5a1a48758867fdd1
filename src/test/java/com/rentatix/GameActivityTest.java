/*
 * Drives the real GameActivity through Start.launch under Robolectric and checks its effects from
 * outside: messages to the game through the GameOutput rule, and notifications, started intents
 * and toasts through Robolectric's shadows. start also runs Start.report, so looper work and
 * purchase answers are done before the assertions. runFor advances the main looper's clock for
 * timed behaviour. Some tests read static state, such as NotificationSDK's pending values and
 * NoticeTimer's ids, that outlives one launch, and some drain it first.
 */
package com.rentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.dreamspark.herosgo.R;
import com.rentatix.common.NoticeTimer;
import com.rentatix.common.sdk.NotificationSDK;
import com.rentatix.start.Start;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * A rule, so standard output is captured before each test and restored after it.
     */
    @Rule
    public final GameOutput output = new GameOutput();

    private static GameActivity start(String... pushExtras) throws Exception {
        GameActivity activity = Start.launch(pushExtras).get();
        Start.report(activity);
        return activity;
    }

    private static boolean keepsScreenOn(GameActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static void runFor(int seconds) {
        // Runs the delayed posts that fall due within the given time, such as the five-second
        // splash timeout or a notice timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startInitialisesTheSdksAndTellsTheGame() throws Exception {
        GameActivity activity = start();
        // Exactly one ActivityInit message per launch.
        assertEquals(1, output.toGame("ActivityInit").size());
        assertTrue(output.text().contains("[Adjust] initSdk"));
        assertTrue(output.text().contains("[Helpshift] install"));
        assertTrue(output.text().contains("[Facebook] sdkInitialize"));

        // The token sent to the game must be the same one GetFcmToken returns afterwards.
        String token = new JSONObject(output.toGame("fcm_token").get(0)).getString("fcm_token");
        assertFalse(token.isEmpty());
        assertEquals(token, activity.GetFcmToken());
        assertTrue(keepsScreenOn(activity));
        // The toast text is compared exactly, so changing the message shown when notifications are
        // enabled breaks this check.
        assertEquals("通知权限已授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashShowsUntilFinishShowLogoOrFiveSeconds() throws Exception {
        GameActivity activity = start();
        assertTrue(activity.bShowingLogo);
        assertNotNull(activity.findViewById(R.id.backbround_img));

        // FinishShowLogo must both clear the flag and remove the splash view, so findViewById
        // returns null.
        activity.FinishShowLogo();
        assertFalse(activity.bShowingLogo);
        assertNull(activity.findViewById(R.id.backbround_img));

        // A second launch checks the other way out: five seconds of looper time with no
        // FinishShowLogo.
        GameActivity waited = start();
        runFor(5);
        assertFalse(waited.bShowingLogo);
        assertNull(waited.findViewById(R.id.backbround_img));
    }

    @Test
    public void lifeCycleReachesTheSdksAndResumeHandsNoConsumedRewardAgain() throws Exception {
        ActivityController<GameActivity> controller = Start.launch("fcm_reward=r1");
        // The reward is handed out once; the second read answers "".
        assertEquals("r1", NotificationSDK.getFirebaseRewardId());
        assertEquals("", NotificationSDK.getFirebaseRewardId());

        // Only output after this point is searched, so the launch's own life-cycle lines don't
        // satisfy the checks.
        int before = output.text().length();
        controller.pause();
        assertTrue(output.text().substring(before).contains("[Adjust] onPause"));
        controller.resume();
        assertTrue(output.text().substring(before).contains("[Adjust] onResume"));
        // Resuming must not hand out the reward again from the intent the activity still holds.
        assertEquals("", NotificationSDK.getFirebaseRewardId());

        controller.pause().stop();
        assertFalse(keepsScreenOn(controller.get()));
    }

    @Test
    public void deviceAnswersStayForTheInstall() throws Exception {
        GameActivity activity = start();
        String uuid = activity.GetDeviceUUID();
        assertEquals(uuid, activity.GetDeviceUUID());
        // A fresh launch reads the same id, since it lives in preferences and not in the activity.
        assertEquals(uuid, start().GetDeviceUUID());

        assertEquals(1, activity.GetBuildCode());
        assertTrue(activity.GetDeviceInfo().contains(Build.MODEL));
        assertTrue(activity.GetDeviceInfo().contains("Android " + Build.VERSION.RELEASE));
    }

    @Test
    public void languageCodeMapsTaiwanHongKongAndOldCodes() throws Exception {
        GameActivity activity = start();
        Locale saved = Locale.getDefault();
        try {
            // Each row is language, country and expected code. TW or HK gives zh-TW whatever the
            // language, the old codes in, iw and ji give id, he and yi, and other codes pass
            // through; the country is returned unchanged.
            String[][] cases = {{"en", "TW", "zh-TW"}, {"fr", "HK", "zh-TW"}, {"in", "ID", "id"},
                    {"iw", "IL", "he"}, {"ji", "US", "yi"}, {"de", "DE", "de"}};
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                assertEquals(c[2], activity.GetLanguageCode());
                assertEquals(c[1], activity.GetContryCode());
            }
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void configValueComesFromTheConfigGroupElseTheDefault() throws Exception {
        GameActivity activity = start();
        // The config-group key can itself be read, and a key that exists ignores the default; only
        // a missing key falls back.
        assertEquals("release", activity.GetConfigValue("application.config-group", ""));
        assertEquals("replace_bugly_id", activity.GetConfigValue("bugly_android_appid", "x"));
        assertEquals("x", activity.GetConfigValue("no_such_value", "x"));
    }

    @Test
    public void pushDeepLinkIsHandedOutOnceAndWinsOverTheReward() throws Exception {
        // Both reads drain values that an earlier test may have left in NotificationSDK's static
        // state.
        NotificationSDK.getAndResetDeepLink();
        NotificationSDK.getFirebaseRewardId();
        start("go_to=shop", "id=5", "uid=9", "fcm_reward=r1");

        // go_to, id and uid are joined with double underscores into the deep link's action, and
        // the link is handed out once.
        assertEquals("geeker://com.dreamspark.herosgo?action=shop__5__9", NotificationSDK.getAndResetDeepLink());
        assertEquals("", NotificationSDK.getAndResetDeepLink());
        // With a deep link present, the reward is not handed out.
        assertEquals("", NotificationSDK.getFirebaseRewardId());
    }

    @Test
    public void notificationsShowNowOrWhenDueAndOpenTheGame() throws Exception {
        GameActivity activity = start();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

        // The string id "5" becomes notification id 5.
        activity.sendNotification("Now", "Come back", "5");
        Notification shown = notifications.getNotification(5);
        assertEquals("Now", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping must open GameActivity: the pending intent's saved intent resolves to it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(),
                activity.getPackageManager().resolveActivity(tap, 0).activityInfo.name);

        activity.requestTimerNotice("Later", "Chests are ready", "3", 7);
        // The id is recorded when the timer is set, before it fires.
        assertTrue(NoticeTimer.getInstance().getAllNoticeId().contains("7"));
        // The three seconds are split as 2 and 1 to show that the notice is absent before its time
        // and present exactly at it.
        runFor(2);
        assertNull(notifications.getNotification(7));
        runFor(1);
        assertEquals("Chests are ready",
                notifications.getNotification(7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void buglyStartsWithTheConfigAppIdAndTakesUserData() throws Exception {
        GameActivity activity = start();
        assertEquals("replace_bugly_id", CrashReport.getAppID());

        activity.BuglyPutUserData("level", "12");
        activity.BuglySetUserSceneTag(42);
        // Both values are read back through CrashReport's own getters for the application context.
        assertEquals("12", CrashReport.getUserData(activity.getApplicationContext(), "level"));
        assertEquals(42, CrashReport.getUserSceneTagId(activity.getApplicationContext()));
    }

    @Test
    public void sendMessageReachesTheGame() throws Exception {
        start().SendMessage();
        // The printed line is matched exactly, its trailing space and newline included.
        assertTrue(output.text().contains("[Unity] . \n"));
    }

    @Test
    public void notificationsOffOpensTheirSettings() throws Exception {
        GameActivity activity = start();
        // With notifications disabled, requestNotificationPermission must open the app's
        // notification settings, naming the package.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);

        GameActivity.requestNotificationPermission(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
