/*
 * Serializes SignInRequest as a SafeParcel object with six numbered fields: strings under 1, 4, 5
 * and 6 and bundles under 2 and 3. createFromParcel rebuilds it by reading fields until the
 * recorded end. Unlike the other creators here, some missing strings come back as empty strings
 * rather than null.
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
 * The parcelable creator class for {@link SignInRequest}.
 */
public final class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {
    @Override
    public SignInRequest createFromParcel(@NonNull Parcel source) {
        // Returns where this object's data ends; the loop reads only up to there.
        int end = validateObjectHeader(source);
        // requestId, tag and type default to the empty string while extras, options and origin
        // default to null. A request written with a null tag writes no field 5 and so reads back
        // with tag "" rather than null.
        String requestId = "";
        Bundle extras = null;
        Bundle options = null;
        String origin = null;
        String tag = "";
        String type = "";
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            // Cases match by field number, so order in the parcel is free and a repeated number
            // keeps its last value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    requestId = createString(source, header);
                    break;
                case 2:
                    extras = createBundle(source, header);
                    break;
                case 3:
                    options = createBundle(source, header);
                    break;
                case 4:
                    origin = createString(source, header);
                    break;
                case 5:
                    tag = createString(source, header);
                    break;
                case 6:
                    type = createString(source, header);
                    break;
                default:
                    // Unknown numbers are skipped by their encoded size.
                    skipUnknownField(source, header);
            }
        }
        // Throws unless reading ended exactly at the recorded end.
        ensureAtEnd(source, end);
        return new SignInRequest(requestId, extras, options, origin, tag, type);
    }

    @Override
    public SignInRequest[] newArray(int size) {
        return new SignInRequest[size];
    }

    static void writeToParcel(SignInRequest signInRequest, Parcel dest, int flags) {
        int beginningPosition = beginObjectHeader(dest);
        // Each write passes false, so a null value leaves its field out and the reader's default
        // above applies.
        writeString(dest, 1, signInRequest.getRequestId(), false);
        writeBundle(dest, 2, signInRequest.getExtras(), false);
        writeBundle(dest, 3, signInRequest.getOptions(), false);
        writeString(dest, 4, signInRequest.getOrigin(), false);
        writeString(dest, 5, signInRequest.getTag(), false);
        writeString(dest, 6, signInRequest.getType(), false);

        // Patches the object's length into the header reserved before the six fields.
        finishObjectHeader(dest, beginningPosition);
    }
}
