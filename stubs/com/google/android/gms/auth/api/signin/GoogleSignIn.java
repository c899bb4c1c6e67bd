// Stand-in for the sign-in library's GoogleSignIn. The sign-in screen's answer Intent carries the
// account as extras under the EXTRA_ keys below (a test supplies them); EXTRA_EMAIL is required.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.DISPLAY_NAME";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.PHOTO_URL";

    /** Status code of the failure when the answer carries no account (e.g. the user cancelled). */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    /**
     * The activity and options are ignored here; the library's client requests the ID token and
     * e-mail the options ask for.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra(EXTRA_EMAIL))) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "no account in the sign-in answer"));
        }
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_PHOTO_URL)));
    }
}
