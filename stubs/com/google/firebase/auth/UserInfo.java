// Stand-in for the auth library's UserInfo: one provider's view of the user.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();
}
