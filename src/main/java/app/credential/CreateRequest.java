/*
 * Immutable parcelable request with a credential type, a subtype and an options bundle;
 * CreateRequestCreator both writes and reads it.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A request to create a credential of a type and subtype.
 */
public final class CreateRequest extends AbstractSafeParcelable {
    public static final CreateRequestCreator CREATOR = new CreateRequestCreator();

    private final String type;
    private final String subtype;
    private final Bundle options;

    public CreateRequest(String type, String subtype, Bundle options) {
        this.type = type;
        this.subtype = subtype;
        // Values are stored as given, nulls included; the test expects a request built from nulls
        // to read back with every getter null.
        this.options = options;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public Bundle getOptions() {
        return options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CreateRequestCreator.writeToParcel(this, dest, flags);
    }
}
