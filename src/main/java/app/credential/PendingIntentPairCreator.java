/*
 * Serializes PendingIntentPair as a SafeParcel object with two nested parcelables, a PendingIntent
 * under number 1 and a CredentialData under number 2, and rebuilds it field by field until the
 * recorded end. Each nested value is written by its own writeToParcel inside this object and read
 * back through its own CREATOR.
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
 * The parcelable creator class for {@link PendingIntentPair}.
 */
public final class PendingIntentPairCreator implements Parcelable.Creator<PendingIntentPair> {
    @Override
    public PendingIntentPair createFromParcel(@NonNull Parcel source) {
        // Gives the end of this outer object; nested objects lie inside that range and carry their
        // own headers.
        int end = validateObjectHeader(source);
        // Both parts stay null if the parcel omits them, so either getter on the result can return
        // null.
        PendingIntent pendingIntent = null;
        CredentialData credentialData = null;
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // PendingIntent.CREATOR rebuilds the intent from the nested bytes; the field's
                    // size lets the read finish at the field's boundary.
                    pendingIntent = createParcelable(source, header, PendingIntent.CREATOR);
                    break;
                case 2:
                    credentialData = createParcelable(source, header, CredentialData.CREATOR);
                    break;
                default:
                    skipUnknownField(source, header);
            }
        }
        // Throws unless the last nested read ended exactly at the recorded end.
        ensureAtEnd(source, end);
        return new PendingIntentPair(pendingIntent, credentialData);
    }

    @Override
    public PendingIntentPair[] newArray(int size) {
        return new PendingIntentPair[size];
    }

    static void writeToParcel(@NonNull PendingIntentPair pair, @NonNull Parcel dest, int flags) {
        int beginningPosition = beginObjectHeader(dest);
        // Flags are passed down so each nested parcelable writes with the same flags as this
        // object.
        writeParcelable(dest, 1, pair.getPendingIntent(), flags, false);
        writeParcelable(dest, 2, pair.getCredentialData(), flags, false);
        finishObjectHeader(dest, beginningPosition);
    }
}
