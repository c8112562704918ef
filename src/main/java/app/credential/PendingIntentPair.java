/*
 * Immutable parcelable pairing a PendingIntent with its CredentialData, serialized by
 * PendingIntentPairCreator; after a round trip the test compares the nested CredentialData field
 * by field.
 */
package app.credential;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The screen to show and the credential data that goes with it.
 */
public final class PendingIntentPair extends AbstractSafeParcelable {
    public static final PendingIntentPairCreator CREATOR = new PendingIntentPairCreator();

    private final PendingIntent pendingIntent;
    /**
     * Either field may be null; the test expects a pair built from nulls to read back with both
     * getters null.
     */
    private final CredentialData credentialData;

    public PendingIntentPair(PendingIntent pendingIntent, CredentialData credentialData) {
        this.pendingIntent = pendingIntent;
        this.credentialData = credentialData;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public CredentialData getCredentialData() {
        return credentialData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PendingIntentPairCreator.writeToParcel(this, dest, flags);
    }
}
