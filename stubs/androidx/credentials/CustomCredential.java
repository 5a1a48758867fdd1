package androidx.credentials;

import android.os.Bundle;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): a credential of a provider's own type.
 */
public class CustomCredential extends Credential {

    /**
     * No check that the type is non-empty, which the library's constructor enforces.
     */
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
