// Stand-in for the sign-in library's GoogleSignInAccount. Its ID token is a small JSON text of
// the account's claims (email, name, picture), which the auth stand-in reads back.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {

    private final String email;
    private final String displayName;
    private final String photoUrl;

    GoogleSignInAccount(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null || photoUrl.isEmpty() ? null : Uri.parse(photoUrl);
    }

    /**
     * Always plain JSON here, even if no ID token was requested; the library gives a signed JWT,
     * or null without requestIdToken.
     */
    public String getIdToken() {
        try {
            JSONObject claims = new JSONObject();
            claims.put("email", email);
            claims.put("name", displayName);
            claims.put("picture", photoUrl);
            return claims.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
