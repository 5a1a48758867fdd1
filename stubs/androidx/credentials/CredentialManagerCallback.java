package androidx.credentials;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): the answer to a request.
 */
public interface CredentialManagerCallback<R, E> {

    void onResult(R result);

    void onError(E e);
}
