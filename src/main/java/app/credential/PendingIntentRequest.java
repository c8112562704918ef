/*
 * Immutable parcelable wrapping one PendingIntent, serialized by PendingIntentRequestCreator.
 */
package app.credential;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A request carrying the screen to show.
 */
public final class PendingIntentRequest extends AbstractSafeParcelable {
    public static final PendingIntentRequestCreator CREATOR = new PendingIntentRequestCreator();

    /**
     * After a round trip the test compares this with equals, not identity, since reading builds a
     * new PendingIntent object.
     */
    private final PendingIntent pendingIntent;

    public PendingIntentRequest(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PendingIntentRequestCreator.writeToParcel(this, dest, flags);
    }
}
