/*
 * Declares the three advertising id calls, each of which may fail across the binder with
 * RemoteException.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean isAdTrackingLimited() throws RemoteException;
    String getAdvertisingId() throws RemoteException;
    boolean setAdTrackingLimited(boolean limited) throws RemoteException;

}
