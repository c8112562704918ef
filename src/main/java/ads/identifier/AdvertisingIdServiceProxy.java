/*
 * Client proxy for the advertising id service: each method builds a token-headed request, sends it
 * with its own fixed transaction code through transactAndRead, decodes one value from the reply,
 * and recycles the reply itself.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Handles the remote calls to fetch the Advertising ID.
public final class AdvertisingIdServiceProxy
        extends AbstractIdentifierStub
        implements AdvertisingIdService
{
    /**
     * Package-private, so code outside this package gets instances through
     * AdvertisingIdServiceStub.asInterface.
     */
    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    // Sends the wanted state; the reply is the state now in force.
    @Override
    public final boolean setAdTrackingLimited(boolean optOut) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelCodec.writeBoolean(request, optOut);
        Parcel reply = transactAndRead(2, request);
        // Decoded with ParcelCodec, the same helper that encoded the argument.
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        // No arguments follow the interface token.
        Parcel reply = transactAndRead(1, newRequestParcel());
        String adId = reply.readString();
        reply.recycle();
        return adId;
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel reply = transactAndRead(6, newRequestParcel());
        boolean limited = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return limited;
    }

}
