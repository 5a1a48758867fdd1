/*
 * Answers at once on the given executor, with no account picker, and never reads the cancellation
 * signal, which the library uses to drop a pending request.
 */
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

/**
 * Stand-in for androidx.credentials' CredentialManager with Google's credential provider (the real
 * one never calls back under Robolectric). A Sign in with Google request is answered with an
 * id-token credential made from the device's Google account; with no such account, or no option it
 * can answer, with an error.
 */
public final class CredentialManager {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public CredentialManager create(Context context) {
            return new CredentialManager();
        }
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request,
                                   CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            for (CredentialOption option : request.getCredentialOptions()) {
                if (option instanceof GetSignInWithGoogleOption) {
                    GoogleSignInAccount account = GoogleSignInAccount.fromDevice(context,
                            ((GetSignInWithGoogleOption) option).getServerClientId());
                    if (account != null) {
                        callback.onResult(new GetCredentialResponse(new GoogleIdTokenCredential(account.getEmail(),
                                account.getIdToken(), account.getDisplayName(), account.getGivenName(),
                                account.getFamilyName())));
                        return;
                    }
                }
            }
            // The library reports this case as NoCredentialException, a subclass; here it is a
            // plain GetCredentialException.
            callback.onError(new GetCredentialException("no credentials available"));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> {
            System.out.println("[Credential Manager] credential state cleared");
            callback.onResult(null);
        });
    }
}
