/*
 * Makes a Binder serve as its own IInterface under one fixed service descriptor; subclasses add
 * the service methods, and the object doubles as transport and implementation.
 */
package ads.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A Binder that is its own interface: attached under the advertising id service descriptor, so
 * queryLocalInterface finds a same-process implementation.
 */
public abstract class BaseStub extends Binder implements IInterface {
    protected BaseStub() {
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        // Locally there is no separate proxy, so the stub is its own binder.
        return this;
    }
}
