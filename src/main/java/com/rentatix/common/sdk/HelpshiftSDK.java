/*
 * Opens Helpshift support screens over the activity held by AOMSDK: a conversation, the FAQ list,
 * an FAQ section or a single FAQ. Before the first screen it logs the player in to Helpshift.
 * Helpshift.install runs from the game-start hook. A static flag marks that a support session has
 * begun. The first show call sets it, and while it is set later show calls skip the login.
 * isThirdPartyIntentShowing reports it, and it is cleared by destroy or by
 * setSessionShowing(false).
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.util.Log;

import com.dreamspark.herosgo.R;
import com.helpshift.Helpshift;
import com.helpshift.UnsupportedOSVersionException;

import java.util.HashMap;
import java.util.Map;

public class HelpshiftSDK extends AbstractGameSDK {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Static, so every instance and the static show methods share one session flag.
     */
    protected static boolean isSessionShowing = false;
    public static final String HelpshiftSessionBegin = "helpshift_session_begin";
    public static final String HelpshiftSessionEnd = "helpshift_session_end";

    /**
     * Builds the options map passed to every show call: a customMetadata map holding the player's
     * name under "name" and id under "uuid".
     */
    protected static HashMap<String, Object> getConfig(String tag, String userName, String uid) {
        HashMap<String, Object> conf = new HashMap<String, Object>();
        try {
            HashMap<String, String> customMetadata = new HashMap<String, String>();
            customMetadata.put("name", userName);
            customMetadata.put("uuid", uid);
            conf.put("customMetadata", customMetadata);
        } catch (Exception e) {
        }
        return conf;
    }

    protected static void initHelpshift(final String userName, final String uid) {
        // Logs in only once while the flag is set. After a first showFAQs, a later
        // showConversation with different user details does not log in again until the flag is
        // cleared.
        if (!isSessionShowing){
            setSessionShowing(true);
            final Map<String, String> userParams = new HashMap<>();
            userParams.put("userId", uid);
            userParams.put("userName", userName);
            Helpshift.login(userParams);
        }
    }

    public static void setSessionShowing(boolean showing){
        isSessionShowing = showing;
    }

    public static void showConversation(final String userName, final String uid, final String tag) {
        // With no activity the call returns at once, and no login takes place.
        if (AOMSDK.getActivity() == null){
            return;
        }
        try {
            initHelpshift(userName, uid);
            Helpshift.showConversation(AOMSDK.getActivity(), getConfig(tag, userName, uid));
        } catch (Exception e) {
        }
    }


    public static void showFAQSection(final String userName, final String uid, final String sectionPublishId) {
        if (AOMSDK.getActivity() == null) {
            return;
        }
        try {
            initHelpshift(userName, uid);
            Helpshift.showFAQSection(AOMSDK.getActivity(), sectionPublishId, getConfig("", userName, uid));
        } catch (Exception e) {
        }
    }

    public static void showFAQs(final String userName, final String uid, final String pushProblemTitle) {
        if (AOMSDK.getActivity() == null){
            return;
        }
        try {
            initHelpshift(userName, uid);
            Helpshift.showFAQs(AOMSDK.getActivity(), getConfig(pushProblemTitle, userName, uid));
        } catch (Exception e) {
        }
    }

    public static void showSingleFAQ(final String userName, final String uid, final String publishId) {
        if (AOMSDK.getActivity() == null) {
            return;
        }
        try {
            initHelpshift(userName, uid);
            Helpshift.showSingleFAQ(AOMSDK.getActivity(), publishId, getConfig("", userName, uid));
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy(Activity activity) {
        try{
            // The flag is cleared before logout, so the next show call logs in again even if
            // logout throws.
            setSessionShowing(false);
            Helpshift.logout();
        }catch (Exception e){
        }
    }

    @Override
    public void initWhenGameStarts(Activity activity) {
        try {
            final Map<String, Object> hsMetadata = new HashMap<String, Object>();
            try {
                // The app id and domain come from string resources, and the metadata map is empty.
                // An unsupported OS version is logged, while any other failure is dropped, so game
                // start continues without Helpshift.
                Helpshift.install(activity.getApplication(),
                        activity.getString(R.string.helpshift_app_id),
                        activity.getString(R.string.helpshift_domain),
                        hsMetadata);
            } catch (UnsupportedOSVersionException e) {
                Log.e(TAG, "invalid install credentials : ", e);
            }
        } catch (Exception e){
        }
    }

    @Override
    public boolean isThirdPartyIntentShowing() {
        // True once a show call has run, until destroy or setSessionShowing(false) clears it.
        return isSessionShowing;
    }
}
