/*
 * Writes CredentialData as a SafeParcel object holding an id string under number 1 and an extras
 * bundle under number 2. It reads the object back by walking numbered fields up to the object's
 * recorded end. PendingIntentPairCreator nests CredentialData inside its own object through
 * CredentialData.CREATOR, so this layout also forms part of that object's bytes.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createBundle;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBundle;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString;

/**
 * The parcelable creator class for {@link CredentialData}.
 */
public final class CredentialDataCreator implements Parcelable.Creator<CredentialData> {
    @Override
    public CredentialData createFromParcel(@NonNull Parcel source) {
        // Returns this object's end position; reading stops there even when the parcel holds more
        // data after it.
        int end = validateObjectHeader(source);
        // Stays null when the field is absent, which is also how a null id or extras comes back
        // after writing.
        String id = null;
        Bundle extras = null;
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    id = createString(source, header);
                    break;
                case 2:
                    extras = createBundle(source, header);
                    break;
                default:
                    // Skips fields with other numbers by their size, so a writer that adds fields
                    // remains readable.
                    skipUnknownField(source, header);
            }
        }
        // Throws if the last field overran or fell short of the recorded end.
        ensureAtEnd(source, end);
        return new CredentialData(id, extras);
    }

    @Override
    public CredentialData[] newArray(int size) {
        return new CredentialData[size];
    }

    static void writeToParcel(@NonNull CredentialData credentialData, @NonNull Parcel dest, int flags) {
        // The total length is unknown until both fields are written, so the header is reserved now
        // and patched afterwards.
        int beginningPosition = beginObjectHeader(dest);
        writeString(dest, 1, credentialData.getId(), false);
        writeBundle(dest, 2, credentialData.getExtras(), false);
        finishObjectHeader(dest, beginningPosition);
    }
}
