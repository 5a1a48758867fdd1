package androidx.credentials.exceptions;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): the credential state could not be cleared.
 */
public class ClearCredentialException extends Exception {

    public ClearCredentialException(String message) {
        super(message);
    }
}
