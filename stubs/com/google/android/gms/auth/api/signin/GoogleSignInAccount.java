package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google sign-in's account (sign-in is a service these machines lack): made from the
 * Google account that the device holds (AccountManager, type com.google). Its names come from the
 * address ("jane.doe@…" is Jane Doe); its id token is an unsigned token for that account.
 */
public class GoogleSignInAccount {

    public static final String ACCOUNT_TYPE = "com.google";

    private final String email;
    private final String id;
    private final String givenName;
    private final String familyName;
    private final String idToken;

    /** The device's first Google account, or null when the device holds none. */
    public static GoogleSignInAccount fromDevice(Context context, String serverClientId) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : new GoogleSignInAccount(accounts[0].name, serverClientId);
    }

    GoogleSignInAccount(String email, String serverClientId) {
        this.email = email;
        // A name-based UUID of the address, the same each time for one address, where Google gives
        // a numeric account id.
        id = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        String[] names = email.replaceAll("@.*", "").split("[._]");
        givenName = capitalize(names[0]);
        familyName = names.length > 1 ? capitalize(names[names.length - 1]) : "";
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", "https://accounts.google.com");
        claims.put("aud", serverClientId);
        claims.put("sub", id);
        claims.put("email", email);
        claims.put("name", getDisplayName());
        claims.put("iat", System.currentTimeMillis() / 1000);
        // The header says alg none and the signature part is empty, so a server checking Google's
        // signature rejects it.
        idToken = base64Url("{\"alg\":\"none\"}") + "." + base64Url(new JSONObject(claims).toString()) + ".";
    }

    private static String capitalize(String name) {
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return (givenName + " " + familyName).trim();
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getIdToken() {
        return idToken;
    }
}
