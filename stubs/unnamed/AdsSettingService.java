/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

import android.os.RemoteException;

public final class AdsSettingService {
    public ManagerCallback initializationCallback;
    public AdapterCreator adapterCreator;

    public void setInitializationCallback(ManagerCallback callback) throws RemoteException {
        initializationCallback = callback;
    }

    public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
        adapterCreator = creator;
    }
}
