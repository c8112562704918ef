/*
 * Base for binder client stubs: it keeps an IBinder, builds request parcels headed by the
 * advertising id service token, and sends them. Callers get a parcel from newRequestParcel, write
 * any arguments, then hand it to transactAndRead, which takes ownership of the request.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractIdentifierStub implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    // The descriptor argument is ignored; the advertising id service descriptor is always used.
    protected AbstractIdentifierStub(IBinder iBinder, String descriptor) {
        binder = iBinder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    /**
     * The request is always recycled here; the reply is recycled only when a runtime exception
     * escapes, so on success the caller must recycle it.
     */
    protected final Parcel transactAndRead(int methodId, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(methodId, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException runtimeException) {
            reply.recycle();
            throw runtimeException;
        } finally {
            request.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

}
