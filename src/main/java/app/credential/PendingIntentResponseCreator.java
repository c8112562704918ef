/*
 * Serializes PendingIntentResponse as a SafeParcel object holding one nested PendingIntent under
 * number 1, and rebuilds it by reading fields until the object's recorded end. The byte layout is
 * the same as PendingIntentRequestCreator's.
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
 * The parcelable creator class for {@link PendingIntentResponse}.
 */
public final class PendingIntentResponseCreator implements Parcelable.Creator<PendingIntentResponse> {
    @Override
    public PendingIntentResponse createFromParcel(@NonNull Parcel source) {
        // Validates the header and returns where this object ends.
        int end = validateObjectHeader(source);
        // Null when field 1 is absent, so an empty object produces a response with a null intent.
        PendingIntent pendingIntent = null;
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // A repeated field 1 replaces the earlier intent, since each pass reassigns.
                    pendingIntent = createParcelable(source, header, PendingIntent.CREATOR);
                    break;
                default:
                    skipUnknownField(source, header);
            }
        }
        // Throws unless the cursor lands exactly on the recorded end.
        ensureAtEnd(source, end);
        return new PendingIntentResponse(pendingIntent);
    }

    @Override
    public PendingIntentResponse[] newArray(int size) {
        return new PendingIntentResponse[size];
    }

    static void writeToParcel(@NonNull PendingIntentResponse pendingIntentResponse, @NonNull Parcel dest, int flags) {
        // Reserves the header and keeps its position so the length can be written after the field.
        int headerPos = beginObjectHeader(dest);
        // With false as the last argument, a null intent writes no field, and it reads back as
        // null.
        writeParcelable(dest, 1, pendingIntentResponse.getPendingIntent(), flags, false);
        finishObjectHeader(dest, headerPos);
    }
}
