/*
 * Serializes CreateRequest as a SafeParcel object with three numbered fields, two strings and a
 * bundle, and rebuilds it by reading fields until the object's recorded end. Reader and writer
 * agree only through the numbers 1 to 3, so both switch cases and write calls must change
 * together.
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
 * The parcelable creator class for {@link CreateRequest}.
 */
public final class CreateRequestCreator implements Parcelable.Creator<CreateRequest> {
    @Override
    public CreateRequest createFromParcel(@NonNull Parcel source) {
        // Returns where this object's bytes stop; the loop below never reads past it.
        int end = validateObjectHeader(source);
        // Null defaults stand for any field the parcel lacks, such as one omitted because the
        // written value was null.
        String type = null;
        String subtype = null;
        Bundle options = null;
        while (source.dataPosition() < end) {
            int header = readHeader(source);
            // The field number comes from the header, which also encodes the field's size; each
            // create call and skipUnknownField use that size to advance.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    type = createString(source, header);
                    break;
                case 2:
                    subtype = createString(source, header);
                    break;
                case 3:
                    options = createBundle(source, header);
                    break;
                default:
                    // Unknown numbers are skipped rather than rejected, so extra fields from
                    // another writer do not break reading.
                    skipUnknownField(source, header);
            }
        }
        // Fails unless the reads ended exactly on the recorded end.
        ensureAtEnd(source, end);
        return new CreateRequest(type, subtype, options);
    }

    @Override
    public CreateRequest[] newArray(int size) {
        return new CreateRequest[size];
    }

    static void writeToParcel(CreateRequest request, Parcel dest, int flags) {
        // Keeps the header position so finishObjectHeader can write the final length there after
        // the fields.
        int beginningPosition = beginObjectHeader(dest);
        writeString(dest, 1, request.getType(), false);
        writeString(dest, 2, request.getSubtype(), false);
        // A null bundle writes nothing, so it reads back as null.
        writeBundle(dest, 3, request.getOptions(), false);
        finishObjectHeader(dest, beginningPosition);
    }
}
