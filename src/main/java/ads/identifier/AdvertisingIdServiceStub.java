/*
 * asInterface gives null for a null binder, the local implementation when the binder exposes one
 * in this process, and otherwise a new proxy around the binder.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub
        extends BaseStub
        implements AdvertisingIdService
{
    public static AdvertisingIdService asInterface(IBinder b) {
        if (b == null){
            return null;
        }
        IInterface local = b.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (local instanceof AdvertisingIdService)
            return (AdvertisingIdService)local;
        return new AdvertisingIdServiceProxy(b);
    }

}
