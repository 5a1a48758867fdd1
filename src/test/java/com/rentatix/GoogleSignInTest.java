/*
 * Drives the game's Google sign-in paths under Robolectric and checks the messages the GameOutput
 * rule captures for the game. Each test launches the activity through start, which can first give
 * the device a Google account. It then calls googleLoginIn, the private credential handler,
 * onActivityResult or googleLoginOut. Finally it reads the login_google_ok or login_google_error
 * messages, whose JSON carries the user's fields.
 */
package com.rentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;

import com.dreamspark.herosgo.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.rentatix.start.Start;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    /**
     * Request code the pre-API-30 test hands to onActivityResult; a result under it is expected to
     * be treated as a Google sign-in.
     */
    private static final int RC_SIGN_IN = 9001;

    @Rule
    public final GameOutput output = new GameOutput();

    /**
     * Adds the account after launch but before Start.report, so a later sign-in finds it; null
     * leaves the device with no Google account, which the error tests rely on.
     */
    private static GameActivity start(String googleAccount) throws Exception {
        GameActivity activity = Start.launch().get();
        if (googleAccount != null) {
            shadowOf(AccountManager.get(activity)).addAccount(new Account(googleAccount, "com.google"));
        }
        Start.report(activity);
        return activity;
    }

    @Test
    public void signInGivesTheGameTheDevicesGoogleAccount() throws Exception {
        GameActivity activity = start("jane.doe@example.com");
        activity.googleLoginIn();

        JSONObject user = new JSONObject(output.awaitToGame("login_google_ok").get(0));
        assertEquals("jane.doe@example.com", user.getString("userId"));
        assertEquals("Jane Doe", user.getString("displayName"));
        assertEquals("Jane", user.getString("givenName"));
        assertEquals("Doe", user.getString("familyName"));
        // The id token is dot-separated and its second part, base64url-decoded, is a JSON claim
        // set: for a token a.b.c only b is decoded, and its aud must equal the configured project
        // id.
        String claims = new String(Base64.getUrlDecoder().decode(user.getString("IdToken").split("\\.")[1]));
        assertEquals(activity.getString(R.string.game_services_project_id), new JSONObject(claims).getString("aud"));
    }

    @Test
    public void signInWithNoGoogleAccountIsAnError() throws Exception {
        start(null).googleLoginIn();
        assertEquals(1, output.awaitToGame("login_google_error").size());
        assertTrue(output.toGame("login_google_ok").isEmpty());
    }

    @Test
    public void aCredentialOfAnotherTypeIsAnError() throws Exception {
        start(null);
        // Reached by reflection because the method is private, and because a sign-in through
        // googleLoginIn only ever yields a Google id-token credential here; invoke takes null as
        // the receiver since the method is static.
        Method handle = GameActivity.class.getDeclaredMethod("handleSignInSuccessHigher", GetCredentialResponse.class);
        handle.setAccessible(true);
        handle.invoke(null, new GetCredentialResponse(new CustomCredential("other", new Bundle())));
        assertEquals(1, output.toGame("login_google_error").size());
    }

    @Test
    public void signInResultBelowApi30GivesTheAccountOrAnError() throws Exception {
        GameActivity activity = start("sam@example.com");
        Intent signIn = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.game_services_project_id)).build()).getSignInIntent();

        activity.onActivityResult(RC_SIGN_IN, Activity.RESULT_OK, signIn);
        JSONObject user = new JSONObject(output.toGame("login_google_ok").get(0));
        assertEquals("sam@example.com", user.getString("email"));
        assertEquals("Sam", user.getString("displayName"));

        activity.onActivityResult(RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(1, output.toGame("login_google_error").size());
    }

    @Test
    public void signOutClearsTheCredentialState() throws Exception {
        start(null).googleLoginOut();
        // Clearing runs on an executor and prints when done, so this polls up to 50 times at 100
        // ms, five seconds in all, before the final check.
        for (int i = 0; i < 50 && !output.text().contains("credential state cleared"); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.text().contains("[Credential Manager] credential state cleared"));
    }
}
