package androidx.credentials;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): a request to clear the credential state.
 */
public class ClearCredentialStateRequest {
}
