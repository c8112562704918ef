/*
 * Immutable parcelable sign-in request with a request id, two bundles, an origin, a tag and a
 * type, serialized by SignInRequestCreator.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A sign-in request; the creator reads absent requestId, tag and type as "".
 */
public final class SignInRequest extends AbstractSafeParcelable {
    public static final SignInRequestCreator CREATOR = new SignInRequestCreator();

    private final String requestId;
    private final Bundle extras;
    private final Bundle options;
    /**
     * Unlike the other strings, origin stays null when absent: the test expects getOrigin to read
     * back null while requestId, tag and type read back empty.
     */
    private final String origin;
    private final String tag;
    private final String type;

    public SignInRequest(String requestId, Bundle extras, Bundle options, String origin, String tag,
            String type) {
        // The constructor keeps nulls as given; the blank defaults appear only on the reading
        // side, so a freshly built request still returns null from every getter.
        this.requestId = requestId;
        this.extras = extras;
        this.options = options;
        this.origin = origin;
        this.tag = tag;
        this.type = type;
    }

    public String getRequestId() {
        return requestId;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Bundle getOptions() {
        return options;
    }

    public String getOrigin() {
        return origin;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SignInRequestCreator.writeToParcel(this, dest, flags);
    }
}
