// Stand-in for Play services' advertising-ID service as another process's binder (no local
// interface): checks the interface token, answers 1 (the ID), 6 (tracking limited?), 2 (set it).
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceBinder extends Binder {
    private final String id;
    private boolean limited;

    public AdvertisingIdServiceBinder(String id, boolean limited) {
        this.id = id;
        this.limited = limited;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (code == 2) {
            limited = data.readInt() != 0;
        }
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(id);
        } else {
            reply.writeInt(limited ? 1 : 0);
        }
        return true;
    }
}
