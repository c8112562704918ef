/*
 * Robolectric tests for AdvertisingIdServiceStub.asInterface: a binder from another object must
 * come back as a proxy that forwards all three calls, while a stub's own binder comes back as the
 * same object and null yields null.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.identifier.AdvertisingIdServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceStubTest {
    @Test
    public void remoteServiceAnswersThroughTheProxy() throws Exception {
        // The binder starts with id "ad-id" and tracking limited; setAdTrackingLimited(false)
        // returns false and the getter follows, then setAdTrackingLimited(true) returns true, so
        // each set returns the new value.
        AdvertisingIdService service =
                AdvertisingIdServiceStub.asInterface(new AdvertisingIdServiceBinder("ad-id", true));
        assertEquals("ad-id", service.getAdvertisingId());
        assertTrue(service.isAdTrackingLimited());
        assertFalse(service.setAdTrackingLimited(false));
        assertFalse(service.isAdTrackingLimited());
        assertTrue(service.setAdTrackingLimited(true));
        assertTrue(service.isAdTrackingLimited());
    }

    @Test
    public void localServiceIsReturnedAsIsAndNullGivesNull() {
        // A stub living in the same process; asInterface is expected to return it unwrapped rather
        // than as a proxy.
        AdvertisingIdServiceStub local = new AdvertisingIdServiceStub() {
            public boolean isAdTrackingLimited() { return false; }
            public String getAdvertisingId() { return "local"; }
            public boolean setAdTrackingLimited(boolean limited) { return limited; }
        };
        assertSame(local, AdvertisingIdServiceStub.asInterface(local.asBinder()));
        assertNull(AdvertisingIdServiceStub.asInterface(null));
    }
}
