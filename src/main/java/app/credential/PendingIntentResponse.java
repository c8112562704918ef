/*
 * Same layout as PendingIntentRequest, one PendingIntent, but a distinct type with its own
 * creator, so requests and responses are separate parcel classes.
 */
package app.credential;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A response carrying the screen to show.
 */
public final class PendingIntentResponse extends AbstractSafeParcelable {
    public static final PendingIntentResponseCreator CREATOR = new PendingIntentResponseCreator();

    /**
     * May be null; the test expects a response built from null to read back with a null getter.
     */
    private final PendingIntent pendingIntent;

    public PendingIntentResponse(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PendingIntentResponseCreator.writeToParcel(this, dest, flags);
    }
}
