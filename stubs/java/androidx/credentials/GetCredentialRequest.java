// Stand-in for androidx.credentials' GetCredentialRequest: the options of one request.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public class GetCredentialRequest {
    final List<CredentialOption> options;

    private GetCredentialRequest(List<CredentialOption> options) {
        this.options = options;
    }

    public static class Builder {
        private final List<CredentialOption> options = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) {
            options.add(option);
            return this;
        }

        /**
         * An empty option list passes here; the library's request throws IllegalArgumentException
         * for it.
         */
        public GetCredentialRequest build() {
            return new GetCredentialRequest(new ArrayList<>(options));
        }
    }
}
