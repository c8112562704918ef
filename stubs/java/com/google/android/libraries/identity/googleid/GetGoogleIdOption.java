// Stand-in for Google ID's GetGoogleIdOption: asks the credential service for a Google account.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {
    private GetGoogleIdOption(boolean filterByAuthorizedAccounts) {
        super(filterByAuthorizedAccounts);
    }

    public static class Builder {
        private boolean filterByAuthorizedAccounts = true;

        public Builder setFilterByAuthorizedAccounts(boolean filter) {
            filterByAuthorizedAccounts = filter;
            return this;
        }

        /** Accepted; the stand-in's accounts carry their own tokens, so these change nothing. */
        public Builder setAutoSelectEnabled(boolean autoSelect) {
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            return this;
        }

        /**
         * The nonce is dropped here; the library puts it into the ID token it returns.
         */
        public Builder setNonce(String nonce) {
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(filterByAuthorizedAccounts);
        }
    }
}
