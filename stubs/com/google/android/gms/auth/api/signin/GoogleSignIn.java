package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in (a service these machines lack): the account comes from the sign-in
 * screen's answer; without one, the task fails.
 */
public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            // Fails with IllegalStateException, where Google's library fails the task with an
            // ApiException.
            return Tasks.forException(new IllegalStateException("sign-in failed: no Google account"));
        }
        return Tasks.forResult(new GoogleSignInAccount(email,
                data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID)));
    }
}
