/*
 * Serializes PendingIntentRequest as a SafeParcel object whose only field, number 1, is a nested
 * PendingIntent, and reads it back by scanning fields until the recorded end. Its layout matches
 * PendingIntentResponseCreator, so the two parcels can only be told apart by the type the reader
 * expects.
 */
package app.credential;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable;

/**
 * The parcelable creator class for {@link PendingIntentRequest}.
 */
public final class PendingIntentRequestCreator implements Parcelable.Creator<PendingIntentRequest> {
    @Override
    public PendingIntentRequest createFromParcel(@NonNull Parcel source) {
        // Returns the position after this object's last byte.
        int end = validateObjectHeader(source);
        // Stays null if field 1 is missing, for example after writing a request whose intent was
        // null.
        PendingIntent pendingIntent = null;
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    pendingIntent = createParcelable(source, header, PendingIntent.CREATOR);
                    break;
                default:
                    // Any other field number is skipped by size, so only field 1 affects the
                    // result.
                    skipUnknownField(source, header);
            }
        }
        // Throws unless reading ended exactly at the recorded end.
        ensureAtEnd(source, end);
        return new PendingIntentRequest(pendingIntent);
    }

    @Override
    public PendingIntentRequest[] newArray(int size) {
        return new PendingIntentRequest[size];
    }

    static void writeToParcel(@NonNull PendingIntentRequest request, @NonNull Parcel dest, int flags) {
        // The header's length is filled in after the single field, using the position kept here.
        int beginningPosition = beginObjectHeader(dest);
        writeParcelable(dest, 1, request.getPendingIntent(), flags, false);
        finishObjectHeader(dest, beginningPosition);
    }
}
