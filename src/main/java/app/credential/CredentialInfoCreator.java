/*
 * Serializes CredentialInfo as a SafeParcel object with an id string as field 1 and an extras
 * bundle as field 2, and rebuilds it by reading fields until the recorded end.
 * ResultWrapperCreator reads CredentialInfo nested inside its own object through
 * CredentialInfo.CREATOR, so this layout also shapes that outer object.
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
 * A creator object for {@link CredentialInfo}.
 */
public final class CredentialInfoCreator implements Parcelable.Creator<CredentialInfo> {
    @Override
    public CredentialInfo createFromParcel(@NonNull Parcel source) {
        // Checks the object header and gives the position just past this object's last field.
        int end = validateObjectHeader(source);
        // Null defaults cover missing fields; a parcel with no fields at all yields a
        // CredentialInfo with both values null.
        String id =  null;
        Bundle extras = null;
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            // Dispatch is by number, not position, so field order in the parcel does not matter
            // and a repeated number keeps the last value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    id = createString(source, header);
                    break;
                case 2:
                    extras = createBundle(source, header);
                    break;
                default:
                    skipUnknownField(source, header);
            }
        }
        // Rejects the parcel unless the cursor sits exactly on the recorded end.
        ensureAtEnd(source, end);
        return new CredentialInfo(id, extras);
    }

    @Override
    public CredentialInfo[] newArray(int size) {
        return new CredentialInfo[size];
    }

    static void writeToParcel(@NonNull CredentialInfo credentialInfo, @NonNull Parcel dest, int flags) {
        // The returned position marks where the object's length goes once the fields are known.
        int beginningPosition = beginObjectHeader(dest);
        writeString(dest, 1, credentialInfo.getId(), false);
        // Passing false drops a null bundle entirely instead of writing an empty field.
        writeBundle(dest, 2, credentialInfo.getExtras(), false);
        finishObjectHeader(dest, beginningPosition);
    }
}
