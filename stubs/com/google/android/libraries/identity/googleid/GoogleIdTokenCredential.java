package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

/**
 * Stand-in for Google's googleid library (sign-in is a service these machines lack): the id-token
 * credential of a Google account, carried in its data bundle.
 */
public class GoogleIdTokenCredential extends CustomCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    public GoogleIdTokenCredential(String id, String idToken, String displayName, String givenName, String familyName) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, new Bundle());
        getData().putString("id", id);
        getData().putString("idToken", idToken);
        getData().putString("displayName", displayName);
        getData().putString("givenName", givenName);
        getData().putString("familyName", familyName);
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString("id"), data.getString("idToken"),
                data.getString("displayName"), data.getString("givenName"), data.getString("familyName"));
    }

    public String getId() {
        return getData().getString("id");
    }

    public String getIdToken() {
        return getData().getString("idToken");
    }

    public String getDisplayName() {
        return getData().getString("displayName");
    }

    public String getGivenName() {
        return getData().getString("givenName");
    }

    public String getFamilyName() {
        return getData().getString("familyName");
    }

    /**
     * Always null, as is getProfilePictureUri: no constructor path stores a phone number, though
     * Google's credential can carry both.
     */
    public String getPhoneNumber() {
        return getData().getString("phoneNumber");
    }

    public Uri getProfilePictureUri() {
        return null;
    }
}
