package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Adjust (an attribution service these machines lack). It prints what reaches the
 * service. Once initSdk has run, it answers each listener once, on the main thread: the install is
 * organic (no campaign), tracked under the app token, and its adid is made once per install.
 */
public final class Adjust {

    private static AdjustConfig config;
    private static final List<OnAttributionReadListener> attributionListeners = new ArrayList<>();
    private static final List<OnAdidReadListener> adidListeners = new ArrayList<>();

    public static synchronized void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        print("initSdk " + config.appToken + " " + config.environment + " fbAppId=" + config.fbAppId);
        answerListeners();
    }

    public static synchronized void getAttribution(OnAttributionReadListener listener) {
        attributionListeners.add(listener);
        answerListeners();
    }

    public static synchronized void getAdid(OnAdidReadListener listener) {
        adidListeners.add(listener);
        answerListeners();
    }

    public static void trackEvent(AdjustEvent event) {
        print("event " + event.eventToken + (event.revenue == null ? "" : " revenue " + event.revenue + " " + event.currency));
    }

    public static void onPause() {
        print("onPause");
    }

    public static void onResume() {
        print("onResume");
    }

    private static void answerListeners() {
        if (config == null) {
            return;
        }
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = config.appToken;
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        attribution.campaign = "";
        attribution.adgroup = "";
        attribution.creative = "";
        attribution.clickLabel = "";
        String adid = adid(config.context);
        List<OnAttributionReadListener> attributionAnswered = new ArrayList<>(attributionListeners);
        List<OnAdidReadListener> adidAnswered = new ArrayList<>(adidListeners);
        attributionListeners.clear();
        adidListeners.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnAttributionReadListener listener : attributionAnswered) {
                listener.onAttributionRead(attribution);
            }
            for (OnAdidReadListener listener : adidAnswered) {
                listener.onAdidRead(adid);
            }
        });
    }

    private static String adid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adjust", Context.MODE_PRIVATE);
        String adid = prefs.getString("adid", null);
        if (adid == null) {
            // Made on the device; the library's adid is assigned by Adjust's servers and is
            // unknown until they answer.
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", adid).commit();
        }
        return adid;
    }

    private static void print(String line) {
        System.out.println("[Adjust] " + line);
    }
}
