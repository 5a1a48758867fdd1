package androidx.credentials;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): a kind of credential that a request asks for.
 */
public abstract class CredentialOption {
}
