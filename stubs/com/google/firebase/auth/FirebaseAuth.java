// Stand-in for the auth library's FirebaseAuth: keeps the current user in memory (for the life of
// the process). A credential's ID token is the JSON of claims the sign-in stand-in writes.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(true, Collections.<UserInfo>emptyList());
        return Task.forResult(new AuthResult(currentUser));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            // The token's claims are read directly, with no check; the library sends the
            // credential to the Firebase Auth backend to verify.
            JSONObject claims = new JSONObject(credential.idToken);
            List<UserInfo> providerData = new ArrayList<UserInfo>();
            providerData.add(new FirebaseUser.ProviderInfo(claims.optString("name", null),
                    claims.getString("email"), claims.optString("picture", null)));
            currentUser = new FirebaseUser(false, providerData);
            return Task.forResult(new AuthResult(currentUser));
        } catch (JSONException | NullPointerException e) {
            return Task.forException(new IllegalArgumentException("invalid credential", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
