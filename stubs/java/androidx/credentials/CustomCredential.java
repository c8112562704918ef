// Stand-in for androidx.credentials' CustomCredential: a provider's credential as type + data.
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    private final String type;
    private final Bundle data;

    /**
     * An empty type is accepted here; the library's CustomCredential rejects it with
     * IllegalArgumentException.
     */
    public CustomCredential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }
}
