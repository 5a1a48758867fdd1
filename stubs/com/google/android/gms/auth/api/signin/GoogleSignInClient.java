package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in's client (sign-in is a service these machines lack). Its sign-in
 * intent comes back as the sign-in screen answers it: with the device's Google account, if any.
 */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        GoogleSignInAccount account = GoogleSignInAccount.fromDevice(activity, options.serverClientId);
        if (account != null) {
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.getEmail());
        }
        return intent;
    }

    /**
     * Only prints: nothing is cleared, so the next sign-in intent again carries the device's first
     * Google account.
     */
    public Task<Void> signOut() {
        System.out.println("[Google sign-in] signed out");
        return Tasks.forResult(null);
    }
}
