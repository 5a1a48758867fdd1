/*
 * main packs the launch arguments into a system property and runs this class as a JUnit test,
 * because the Android host exists only inside the Robolectric runner. run reads the arguments
 * back, launches the activity, then turns each input line into a life-cycle step, a clock advance,
 * an account or a reflective call. The life-cycle commands share one state string, so each takes
 * only transitions that fit it. report runs after every line to drain the looper, answer purchase
 * screens and print what appeared. shownNotifications spans the whole run, so each notification
 * prints once.
 */
package com.rentatix.start;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.android.vending.billing.InAppBillingService;
import com.rentatix.GameActivity;
import com.rentatix.common.sdk.AOMSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start. Robolectric, the Android host here, builds GameActivity from the launcher intent (with
 * the push extras given as key=value arguments) and runs it: create, start, resume. Then this does
 * the Unity game's part, one line of standard input at a time:
 * <pre>
 *   Method args…          GameActivity's public method
 *   AOMSDK.method args…   a static of AOMSDK, or of another class of its package, such as NotificationSDK
 *                         (an Activity or Context parameter gets the running activity)
 *   pause | resume | stop the life cycle
 *   wait N                N seconds of main-looper time
 *   account NAME          a Google account on the device
 * </pre>
 * Arguments split as a shell would, quotes group; "null" is null, a Map is given as JSON. After each
 * line it prints the return value and any activity started or notification posted; the Play Store
 * answers what is started for it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Keyed by id and post time, so a notification reposted under the same id with a new when
     * prints again, while one still showing is not repeated.
     */
    private static final Set<String> shownNotifications = new HashSet<>();

    public static void main(String[] args) {
        // The runner builds its own instance and passes no arguments, so the extras travel through
        // a system property, joined here on spaces and split again on whitespace in run.
        System.setProperty("start.extras", String.join(" ", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when the test passed; the failure traces go to standard error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Android log output goes to standard output, mixed in with this driver's lines.
        ShadowLog.stream = System.out;
        // With no arguments the split yields one empty string, which launch skips because it has
        // no '='.
        ActivityController<GameActivity> controller = launch(System.getProperty("start.extras", "").trim().split("\\s+"));
        GameActivity activity = controller.get();
        report(activity);
        // Mirrors the controller after setup; the commands compare with it so that, for example,
        // pause when already paused drives no transition.
        String state = "resumed";
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            List<String> words = split(line);
            if (words.isEmpty()) {
                continue;
            }
            String command = words.get(0);
            List<String> args = words.subList(1, words.size());
            try {
                // A life-cycle word that doesn't fit the current state falls through every branch
                // and ends up looked up as a GameActivity method.
                if (command.equals("pause") && state.equals("resumed")) {
                    controller.pause();
                    state = "paused";
                } else if (command.equals("resume") && !state.equals("resumed")) {
                    // From stopped the controller must restart before it resumes; from paused it
                    // resumes directly.
                    if (state.equals("stopped")) {
                        controller.restart();
                    }
                    controller.resume();
                    state = "resumed";
                } else if (command.equals("stop") && !state.equals("stopped")) {
                    // A resumed activity is paused first, so stop follows the normal order.
                    if (state.equals("resumed")) {
                        controller.pause();
                    }
                    controller.stop();
                    state = "stopped";
                } else if (command.equals("wait")) {
                    // Advances the looper's clock by N seconds, running every posted task that
                    // falls due, such as NoticeTimer's delayed notices.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(args.get(0))));
                } else if (command.equals("account")) {
                    // Added to the shadow AccountManager with account type com.google.
                    shadowOf(AccountManager.get(activity)).addAccount(new Account(args.get(0), "com.google"));
                } else if (command.contains(".")) {
                    // "NotificationSDK.getFirebaseRewardId" loads NotificationSDK from AOMSDK's
                    // package and calls getFirebaseRewardId; the target is null, so only static
                    // methods match.
                    Class<?> sdk = Class.forName(AOMSDK.class.getPackage().getName() + "."
                            + command.substring(0, command.indexOf('.')));
                    printResult(call(sdk, null, command.substring(command.indexOf('.') + 1), args, activity));
                } else {
                    printResult(call(GameActivity.class, activity, command, args, activity));
                }
            } catch (InvocationTargetException e) {
                // An exception thrown by the called method prints as "exception:", and a failed
                // lookup or conversion prints as "error:"; either way the loop goes on.
                System.out.println("exception: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            // Runs after failed lines too, so the side effects of a partial call are still shown.
            report(activity);
        }
    }

    /** GameActivity built from the launcher intent, with push extras "key=value", and run to resumed. */
    public static ActivityController<GameActivity> launch(String... extras) {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent as the manifest resolves it, so the activity starts as it would from
        // the home screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (String extra : extras) {
            // Words without '=' are skipped. The key ends at the first '=', so "a=b=c" puts extra
            // a = "b=c", always as a String.
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // setup drives create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    /**
     * Runs what is due on the main looper, lets the Play Store answer the purchase screens started
     * for a result, and prints the activities started and the notifications posted since last time.
     */
    public static void report(Activity activity) throws Exception {
        // A short real sleep lets background threads post their work to the main looper before it
        // is drained.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        // Each call removes the intent it returns, so every start is printed once across reports.
        for (Intent started = shadow.getNextStartedActivity(); started != null; started = shadow.getNextStartedActivity()) {
            System.out.println("activity started: " + started + " " + started.getExtras());
        }
        for (ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult(); started != null;
             started = shadow.getNextStartedActivityForResult()) {
            // Only purchase screens are answered; other starts for a result are taken off the
            // queue and dropped.
            if (InAppBillingService.ACTION_PURCHASE.equals(started.intent.getAction())) {
                Intent data = InAppBillingService.answer(started.intent);
                // A missing code defaults to -1; only BILLING_RESPONSE_RESULT_OK gives RESULT_OK,
                // and anything else is returned as RESULT_CANCELED.
                boolean paid = data.getIntExtra(InAppBillingService.RESPONSE_CODE, -1)
                        == InAppBillingService.BILLING_RESPONSE_RESULT_OK;
                // Delivers the answer to the activity's onActivityResult with the same intent that
                // was started.
                shadow.receiveResult(started.intent, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            }
        }
        // Drained again so the callbacks of an answered purchase have run before notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            // add is false for a pair that was already printed, so a notification still showing
            // isn't repeated by later reports.
            if (shownNotifications.add(posted.getId() + "@" + notification.when)) {
                System.out.println("notification posted: #" + posted.getId() + " "
                        + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private static void printResult(Object result) {
        // Void.TYPE is call's marker for a void method, so a method that returned null still
        // prints "=> null".
        if (result != Void.TYPE) {
            System.out.println("=> " + result);
        }
    }

    /** Calls the public method of that name whose parameters the words convert to; Void.TYPE for void. */
    private static Object call(Class<?> type, Object target, String name, List<String> args, Activity activity)
            throws Exception {
        List<Method> candidates = new ArrayList<>();
        for (Method method : type.getMethods()) {
            // A target means instance methods only, and null means static only, so the plain form
            // never matches a static method of GameActivity.
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) == (target == null)) {
                candidates.add(method);
            }
        }
        // Overloads with more String parameters go first, so for the word 5 an f(String) is chosen
        // over f(int) when both accept it.
        candidates.sort(Comparator.comparingLong(m -> -Arrays.stream(m.getParameterTypes()).filter(String.class::equals).count()));
        for (Method method : candidates) {
            Object[] values = convert(method.getParameterTypes(), args, activity);
            // null means the words didn't fit this overload, so the next one is tried.
            if (values != null) {
                Object result = method.invoke(target, values);
                return method.getReturnType() == void.class ? Void.TYPE : result;
            }
        }
        // Reached when no method has that name or no overload accepted the words.
        throw new NoSuchMethodException(type.getSimpleName() + "." + name + " taking " + args);
    }

    private static Object[] convert(Class<?>[] types, List<String> args, Activity activity) {
        Object[] values = new Object[types.length];
        Iterator<String> words = args.iterator();
        try {
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                // Any parameter type the activity is assignable to, Object included, takes the
                // activity without using a word.
                if (t.isAssignableFrom(activity.getClass())) {
                    values[i] = activity;
                    continue;
                }
                // Too few words makes next throw NoSuchElementException, which the catch below
                // treats as no match.
                String word = words.next();
                // "null" gives null only for a reference type; a primitive parses it and int
                // fails. boolean never fails: any word other than "true", in any case, is false.
                values[i] = word.equals("null") && !t.isPrimitive() ? null
                        : t == String.class ? word
                        : t == int.class || t == Integer.class ? Integer.valueOf(word)
                        : t == long.class ? Long.valueOf(word)
                        : t == float.class ? Float.valueOf(word)
                        : t == double.class ? Double.valueOf(word)
                        : t == boolean.class ? Boolean.valueOf(word)
                        : t == JSONObject.class ? new JSONObject(word)
                        : t == Uri.class ? Uri.parse(word)
                        : t == Map.class ? toMap(new JSONObject(word))
                        : fail();
            }
        } catch (Exception e) {
            // Any parse failure, fail's included, rejects only this overload, not the whole line.
            return null;
        }
        // Leftover words also reject the overload, so the count must match exactly: f(String)
        // doesn't take the two words a b.
        return words.hasNext() ? null : values;
    }

    /**
     * Never returns: the Object type only lets it end the conditional chain, where it rejects a
     * parameter type that has no conversion.
     */
    private static Object fail() {
        throw new IllegalArgumentException();
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value becomes its string form, so {"n":1} gives n = "1", and a nested object
            // gives its JSON text.
            map.put(key, json.optString(key));
        }
        return map;
    }

    /** Splits a line into words as a shell would: quotes group, a backslash escapes. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        // 0 means outside quotes; otherwise it holds the quote character that opened the current
        // group.
        char quote = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Whitespace outside quotes ends a word, and runs of it yield no empty words.
            if (quote == 0 && Character.isWhitespace(c)) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
                continue;
            }
            // A word starts at any non-space character, an opening quote included, so '' yields an
            // empty word.
            if (word == null) {
                word = new StringBuilder();
            }
            // Only the same quote character closes a group, and the other kind inside it is kept,
            // so "it's" gives it's.
            if (c == quote) {
                quote = 0;
            } else if (quote == 0 && (c == '"' || c == '\'')) {
                quote = c;
            } else if (c == '\\' && quote != '\'' && i + 1 < line.length()) {
                word.append(line.charAt(++i));
            } else {
                word.append(c);
            }
        }
        // An unclosed quote still ends the word at the end of the line, keeping what was read.
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
