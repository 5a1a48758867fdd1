package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/**
 * Stand-in for Google's googleid library (sign-in is a service these machines lack): a Sign in
 * with Google request for a server client id.
 */
public class GetSignInWithGoogleOption extends CredentialOption {

    private final String serverClientId;

    private GetSignInWithGoogleOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(serverClientId);
        }
    }
}
