/*
 * Keeps the installed app id and the logged-in user in static fields and prints each call instead
 * of reaching a service; every show method throws until install has stored a non-null app id.
 */
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import java.util.Map;

/**
 * Stand-in for the Helpshift support service, which these machines lack: it prints what reaches the
 * service. The screens need install to have run first, as Helpshift's do.
 */
public final class Helpshift {

    private static final int MIN_SDK = 21;
    private static String installedAppId;
    private static Map<String, String> user;

    public static void install(Application application, String appId, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < MIN_SDK) {
            throw new UnsupportedOSVersionException("Helpshift needs API " + MIN_SDK);
        }
        installedAppId = appId;
        print("install " + appId + " " + domain + " " + config);
    }

    public static void login(Map<String, String> userData) {
        user = userData;
        print("login " + userData);
    }

    public static void logout() {
        user = null;
        print("logout");
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show("conversation", config);
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
        show("FAQ section " + sectionPublishId, config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show("FAQs", config);
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map<String, Object> config) {
        show("FAQ " + publishId, config);
    }

    private static void show(String screen, Map<String, Object> config) {
        if (installedAppId == null) {
            throw new IllegalStateException("Helpshift is not installed");
        }
        print("show " + screen + " for " + user + " " + config);
    }

    private static void print(String line) {
        System.out.println("[Helpshift] " + line);
    }
}
