package androidx.credentials;

import android.os.Bundle;

/**
 * Stand-in for androidx.credentials (the real one never calls back under Robolectric): an id and password.
 */
public class PasswordCredential extends Credential {

    private final String id;
    private final String password;

    public PasswordCredential(String id, String password) {
        // Data stays empty; the library puts the id and password in it.
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
