package androidx.credentials.exceptions;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): no credential could be had.
 */
public class GetCredentialException extends Exception {

    public GetCredentialException(String message) {
        super(message);
    }
}
