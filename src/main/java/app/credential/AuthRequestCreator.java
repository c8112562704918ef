/*
 * Converts AuthRequest to and from the SafeParcel layout. writeToParcel emits an object header,
 * six numbered fields and a back-patched length. createFromParcel walks those fields by number
 * until the recorded end and passes them to the constructor. Reader and writer share only the
 * numbering 1 to 6, so a number changed on one side must change on the other, or a value lands in
 * the wrong slot or is skipped.
 */
package app.credential;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createBundle;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBundle;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString;

public final class AuthRequestCreator implements Parcelable.Creator<AuthRequest> {
    @Override
    public AuthRequest createFromParcel(@NonNull Parcel source) {
        // Reads the object header and returns the absolute position where this object's data ends;
        // every field read below must stay before it.
        int end = validateObjectHeader(source);
        // Each local starts null, so any field the parcel lacks reaches the constructor as null,
        // including one the writer omitted because its value was null.
        String sessionId = null;
        Bundle extras = null;
        Bundle options = null;
        String nonce = null;
        String requestJson = null;
        ResultReceiver resultReceiver = null;
        // Fields may arrive in any order, and a repeated number overwrites the earlier value
        // because each case simply reassigns.
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    sessionId = createString(source, header);
                    break;
                case 2:
                    extras = createBundle(source, header);
                    break;
                case 3:
                    options = createBundle(source, header);
                    break;
                case 4:
                    nonce = createString(source, header);
                    break;
                case 5:
                    requestJson = createString(source, header);
                    break;
                case 6:
                    resultReceiver = createParcelable(source, header, ResultReceiver.CREATOR);
                    break;
                default:
                    // Other field numbers are passed over by their encoded size, so a parcel
                    // carrying extra fields still reads.
                    skipUnknownField(source, header);
            }
        }
        // Throws unless reading stopped exactly on the recorded end, which catches a field size
        // that disagrees with the header.
        ensureAtEnd(source, end);
        return new AuthRequest(sessionId, extras, options, nonce, requestJson, resultReceiver);
    }

    @Override
    public AuthRequest[] newArray(int size) { return new AuthRequest[size];
    }

    static void writeToParcel(AuthRequest authRequest, Parcel dest, int flags) {
        // Writes a placeholder header and keeps its position so finishObjectHeader can fill in the
        // byte length once every field is written.
        int beginningPosition = beginObjectHeader(dest);
        // With false as the last argument, a null value writes no field at all, and the reader
        // keeps its null default.
        writeString(dest, 1, authRequest.getSessionId(), false);
        writeBundle(dest, 2, authRequest.getExtras(), false);
        writeBundle(dest, 3, authRequest.getOptions(), false);
        writeString(dest, 4, authRequest.getNonce(), false);
        writeString(dest, 5, authRequest.getRequestJson(), false);
        // The callback is nested as a parcelable under number 6 and read back through
        // ResultReceiver.CREATOR; flags pass through to its own writer.
        writeParcelable(dest, 6, authRequest.getCallback(), flags, false);
        finishObjectHeader(dest, beginningPosition);
    }
}
