// Stand-in for Google ID's GoogleIdTokenCredential: a Google account's ID token and picture.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

/**
 * This stub has no id, name or phone fields, unlike the library's credential.
 */
public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String ID_TOKEN = "id_token", PICTURE = "profile_picture_uri";

    public GoogleIdTokenCredential(String idToken, Uri profilePictureUri) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, new Bundle());
        getData().putString(ID_TOKEN, idToken);
        getData().putParcelable(PICTURE, profilePictureUri);
    }

    /** Reads a credential's data; throws IllegalArgumentException when it holds no ID token. */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String idToken = data.getString(ID_TOKEN);
        // The library throws GoogleIdTokenParsingException here.
        if (idToken == null) throw new IllegalArgumentException("no Google ID token in the data");
        return new GoogleIdTokenCredential(idToken, data.getParcelable(PICTURE));
    }

    public String getIdToken() {
        return getData().getString(ID_TOKEN);
    }

    public Uri getProfilePictureUri() {
        return getData().getParcelable(PICTURE);
    }
}
