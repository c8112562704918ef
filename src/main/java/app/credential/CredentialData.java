/*
 * Immutable parcelable pair of a string id and an extras bundle, serialized by
 * CredentialDataCreator; PendingIntentPair carries one.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A credential's id and its data.
 */
public final class CredentialData extends AbstractSafeParcelable {
    /**
     * The test expects this creator to skip a field id it does not know and still read the parcel
     * to its end.
     */
    public static final CredentialDataCreator CREATOR = new CredentialDataCreator();

    private final String id;
    private final Bundle extras;

    public CredentialData(String id, Bundle extras) {
        this.id = id;
        this.extras = extras;
    }

    public String getId() {
        return id;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CredentialDataCreator.writeToParcel(this, dest, flags);
    }
}
