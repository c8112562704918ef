/*
 * Same shape as CredentialData, an id plus an extras bundle, but a separate parcelable type with
 * its own creator; ResultWrapper carries it back.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A credential returned to the caller: its id and its data.
 */
public final class CredentialInfo extends AbstractSafeParcelable {
    public static final CredentialInfoCreator CREATOR = new CredentialInfoCreator();

    private final String id;
    /**
     * The bundle reference is kept as passed, so later changes by the caller show through
     * getExtras.
     */
    private final Bundle extras;

    public CredentialInfo(String id, Bundle extras) {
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
        CredentialInfoCreator.writeToParcel(this, dest, flags);
    }
}
