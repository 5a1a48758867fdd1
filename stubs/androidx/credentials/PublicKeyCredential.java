package androidx.credentials;

import android.os.Bundle;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): a passkey's authentication response.
 */
public class PublicKeyCredential extends Credential {

    private final String authenticationResponseJson;

    public PublicKeyCredential(String authenticationResponseJson) {
        // Data stays empty; the library puts the response JSON in it.
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        this.authenticationResponseJson = authenticationResponseJson;
    }

    public String getAuthenticationResponseJson() {
        return authenticationResponseJson;
    }
}
