package androidx.credentials;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): the credential found.
 */
public class GetCredentialResponse {

    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
