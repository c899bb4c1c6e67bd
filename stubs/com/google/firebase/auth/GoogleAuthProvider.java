// Stand-in for the auth library's GoogleAuthProvider: turns a sign-in ID token into a credential.
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is dropped in this stub.
        return new AuthCredential(idToken);
    }
}
