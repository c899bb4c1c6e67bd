// Stand-in for the auth library's FirebaseUser: anonymous, or signed in through one provider.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class FirebaseUser {

    private final boolean anonymous;
    private final List<UserInfo> providerData;

    FirebaseUser(boolean anonymous, List<UserInfo> providerData) {
        this.anonymous = anonymous;
        this.providerData = Collections.unmodifiableList(providerData);
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public List<? extends UserInfo> getProviderData() {
        // Lists only the sign-in provider, or nothing when anonymous; the library's list also
        // holds an entry for the firebase provider itself.
        return providerData;
    }

    static final class ProviderInfo implements UserInfo {
        private final String displayName;
        private final String email;
        private final String photoUrl;

        ProviderInfo(String displayName, String email, String photoUrl) {
            this.displayName = displayName;
            this.email = email;
            this.photoUrl = photoUrl;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public Uri getPhotoUrl() {
            return photoUrl == null || photoUrl.isEmpty() ? null : Uri.parse(photoUrl);
        }
    }
}
