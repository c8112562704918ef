// Stand-in for Google Sign-In's GoogleSignInOptions: accepted and not read, as the stand-in's
// accounts carry whatever token and photo the chooser was answered with.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {}

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        /**
         * This build gives an empty object; the library's keeps the requested client id.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
