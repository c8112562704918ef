/*
 * Immutable parcelable sign-in request holding a session id, two bundles, a nonce, a JSON string
 * and a ResultReceiver. Writing goes through AuthRequestCreator's static writeToParcel and reading
 * through the CREATOR instance of that same class, so the parcel format for both directions is
 * defined in one place.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A request to begin sign-in, answered through its callback.
 */
public final class AuthRequest extends AbstractSafeParcelable {
    /**
     * Parcelable needs a public static field with exactly this name; the round-trip test looks it
     * up by that name through reflection.
     */
    public static final AuthRequestCreator CREATOR = new AuthRequestCreator();

    private final String sessionId;
    private final Bundle extras;
    private final Bundle options;
    private final String nonce;
    private final String requestJson;
    /**
     * A ResultReceiver goes into a parcel as its binder, so after a round trip the test compares
     * binders, not the receiver objects.
     */
    private final ResultReceiver callback;

    public AuthRequest(String sessionId, Bundle extras, Bundle options, String nonce,
            String requestJson, ResultReceiver callback) {
        this.sessionId = sessionId;
        this.extras = extras;
        this.options = options;
        this.nonce = nonce;
        this.requestJson = requestJson;
        this.callback = callback;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Bundle getOptions() {
        return options;
    }

    public String getNonce() {
        return nonce;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public ResultReceiver getCallback() {
        return callback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AuthRequestCreator.writeToParcel(this, dest, flags);
    }
}
