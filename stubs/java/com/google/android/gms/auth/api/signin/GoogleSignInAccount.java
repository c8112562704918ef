// Stand-in for Google Sign-In's GoogleSignInAccount: the ID token and photo URL of an account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * This stub holds no email, name or ID, unlike the library.
 */
public class GoogleSignInAccount {
    private final String idToken;
    private final Uri photoUrl;

    GoogleSignInAccount(String idToken, Uri photoUrl) {
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
