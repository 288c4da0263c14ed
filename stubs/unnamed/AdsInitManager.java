/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class AdsInitManager {
    private static final AdsInitManager INSTANCE = new AdsInitManager();

    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public final List<InitializationListener> listeners = new ArrayList<>();
    public boolean initializing;
    public boolean initialized;
    public AdsSettingService service;
    public AdPreloader interstitialLoader;
    public AdPreloader rewardedLoader;
    public AdPreloader appOpenLoader;

    public static AdsInitManager getInstance() {
        return INSTANCE;
    }

    public void connect(Context context) throws RemoteException {
        service = new AdsSettingService();
    }

    /** Marks the SDK ready and tells every queued listener once. */
    public void initializeNow() {
        List<InitializationListener> waiting;
        synchronized (lock) {
            initialized = true;
            initializing = false;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (InitializationListener listener : waiting) {
            listener.onInitializationComplete();
        }
    }

    public void reportInitialized() {
        new InitializationListener().onInitializationComplete();
    }
}
