/*
 * Robolectric tests for the credential parcelables. The first round-trips one fully set instance
 * of each type and compares getters, then builds each from all-null arguments by reflection and
 * checks every getter reads back null, except SignInRequest's non-origin strings, which read back
 * empty. The second writes a parcel by hand with an extra unknown field and checks
 * CredentialData's creator skips it and consumes the whole parcel.
 */
package app.credential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CredentialParcelTest {
    @Test
    public void everyTypeRoundTripsAndAbsentFieldsStayEmpty() throws Exception {
        // One bundle shared by every instance; after the trip only its "k" entry is checked.
        Bundle b = new Bundle();
        b.putString("k", "v");
        PendingIntent pi = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("x"), PendingIntent.FLAG_IMMUTABLE);
        // A null handler is allowed here; only the receiver's binder is compared after the trip.
        ResultReceiver rr = new ResultReceiver(null);
        CredentialData cd = new CredentialData("id", b);
        CredentialInfo ci = new CredentialInfo("info", b);
        Object[] all = {new AuthRequest("s", b, b, "n", "{}", rr), new CreateRequest("t", "st", b),
                cd, ci, new PendingIntentPair(pi, cd), new PendingIntentRequest(pi),
                new PendingIntentResponse(pi), new ResultWrapper(ci),
                new SignInRequest("r", b, b, "o", "tag", "type")};
        for (Object full : all) {
            assertSameFields(full, roundTrip(full));
            // Relies on each class having one public constructor; an array of that many nulls
            // passes null for every parameter, which works because none is primitive.
            Constructor<?> c = full.getClass().getConstructors()[0];
            Object back = roundTrip(c.newInstance(new Object[c.getParameterCount()]));
            // getDeclaredMethods lists only the class's own getters, not inherited ones.
            for (Method m : back.getClass().getDeclaredMethods()) {
                if (m.getName().startsWith("get")) {
                    // Example: a null-built SignInRequest reads getRequestId, getTag and getType
                    // as "" but getOrigin, getExtras and getOptions as null.
                    boolean blank = back instanceof SignInRequest && m.getReturnType() == String.class
                            && !m.getName().equals("getOrigin");
                    assertEquals(m.getName(), blank ? "" : null, m.invoke(back));
                }
            }
        }
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel p = Parcel.obtain();
        // Returns a position that finishObjectHeader needs to record the object's length once all
        // fields are written.
        int header = SafeParcelWriter.beginObjectHeader(p);
        // Field id 42 is unknown to CredentialData's creator; writing it first checks that
        // skipping it keeps the following field readable.
        SafeParcelWriter.writeInt(p, 42, 5);
        // Field 1 holding "id", which the test expects back from getId.
        SafeParcelWriter.writeString(p, 1, "id", false);
        SafeParcelWriter.finishObjectHeader(p, header);
        // Rewind before reading, since the creator reads from the current position.
        p.setDataPosition(0);
        CredentialData back = CredentialData.CREATOR.createFromParcel(p);
        assertEquals("id", back.getId());
        // Position at the end shows the whole object, unknown field included, was consumed.
        assertEquals(p.dataSize(), p.dataPosition());
        p.recycle();
    }

    private static Object roundTrip(Object value) throws Exception {
        Parcel p = Parcel.obtain();
        ((Parcelable) value).writeToParcel(p, 0);
        p.setDataPosition(0);
        Object back = ((Parcelable.Creator<?>) value.getClass().getField("CREATOR").get(null))
                .createFromParcel(p);
        p.recycle();
        return back;
    }

    /** The callback's binder, as it is written to a parcel. */
    private static IBinder binderOf(Object receiver) {
        Parcel p = Parcel.obtain();
        ((ResultReceiver) receiver).writeToParcel(p, 0);
        p.setDataPosition(0);
        // In the same process this yields the receiver's own binder, which identifies it across
        // the trip.
        IBinder binder = p.readStrongBinder();
        p.recycle();
        return binder;
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        for (Method m : expected.getClass().getDeclaredMethods()) {
            if (!m.getName().startsWith("get")) continue;
            Object e = m.invoke(expected), a = m.invoke(actual);
            if (e instanceof Bundle) {
                // Bundles are compared by the one known entry, since Bundle has no value equality.
                assertEquals("v", ((Bundle) a).getString("k"));
            } else if (e instanceof CredentialData || e instanceof CredentialInfo) {
                // Nested credential objects are compared field by field, recursively.
                assertSameFields(e, a);
            } else if (e instanceof ResultReceiver) {
                // The receiver is a new object after the trip, so the identity of its binder is
                // compared instead.
                assertSame(binderOf(e), binderOf(a));
            } else {
                // Strings and PendingIntents are compared with equals; the getter name labels a
                // failure.
                assertEquals(m.getName(), e, a);
            }
        }
    }
}
