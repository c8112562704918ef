/*
 * Serializes ResultWrapper as a SafeParcel object whose single field, number 1, is a nested
 * CredentialInfo. It rebuilds the object by reading fields until the object's recorded end. The
 * nested value is read through CredentialInfo.CREATOR, so its bytes follow whatever layout that
 * type writes.
 */
package app.credential;

import android.os.Parcel;
import android.os.Parcelable;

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
 * The parcelable creator class for {@link ResultWrapper}.
 */
public final class ResultWrapperCreator implements Parcelable.Creator<ResultWrapper> {
    @Override
    public ResultWrapper createFromParcel(Parcel source) {
        // Returns the end position of this object, beyond which no field is read.
        int end = validateObjectHeader(source);
        // Remains null if the parcel has no field 1.
        CredentialInfo credentialInfo = null;
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    credentialInfo = createParcelable(source, header, CredentialInfo.CREATOR);
                    break;
                default:
                    // Skips other field numbers by size rather than failing.
                    skipUnknownField(source, header);
            }
        }
        // Throws unless reading finished exactly at the recorded end.
        ensureAtEnd(source, end);
        return new ResultWrapper(credentialInfo);
    }

    @Override
    public ResultWrapper[] newArray(int size) {
        return new ResultWrapper[size];
    }

    static void writeToParcel(ResultWrapper result, Parcel dest, int flags) {
        int beginningPosition = beginObjectHeader(dest);
        // A null CredentialInfo writes no field; flags pass through to the nested writer
        // otherwise.
        writeParcelable(dest, 1, result.getCredentialInfo(), flags, false);
        finishObjectHeader(dest, beginningPosition);
    }
}
