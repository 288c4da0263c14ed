/*
 * Starts the mobile ads SDK when the app process is created, then builds the lifecycle handler.
 * Startup goes through a shared singleton manager: under its lock, a call either queues its
 * listener, reports an earlier completed initialization, or marks the manager as initializing.
 * Only that last case goes on, under a separate settings lock, to connect the settings service,
 * attach callbacks, pick a thread for the real initialization from flags and create preloaders for
 * three ad formats.
 */
package com.dravero.easyanyrouteradmin192;

import android.app.Application;
import android.os.RemoteException;
import android.util.Log;

import unnamed.AdExecutors;
import unnamed.AdFlags;
import unnamed.AdLog;
import unnamed.AdPreloader;
import unnamed.AdType;
import unnamed.AdapterCreator;
import unnamed.AdsInitManager;
import unnamed.AdsSettingService;
import unnamed.AppLifecycleHandler;
import unnamed.FlagRegistry;
import unnamed.InitFlags;
import unnamed.InitializationListener;
import unnamed.ManagerCallback;
import unnamed.ManagerTask;

/**  class for initializing the Google Mobile Ads SDK during the application startup process.*/
public class MyApplication extends Application {
    public static final int STATE_NONE = 0;

    public AppLifecycleHandler appLifecycleHandler;

    @Override
    public final void onCreate() {
        super.onCreate();
        initializeMobileAds(new InitializationListener());
        appLifecycleHandler = new AppLifecycleHandler(this);
    }

    // Registers the listener and starts the ads initialization once; later calls only queue or report.
    private void initializeMobileAds(InitializationListener listener) {
        AdsInitManager manager = AdsInitManager.getInstance();
        // The check and the set of initializing share this lock, so a concurrent caller that
        // arrives later only queues its listener and returns.
        synchronized (manager.lock) {
            if (manager.initializing) {
                manager.listeners.add(listener);
                return;
            }
            if (manager.initialized) {
                // The given listener is not added to the list in this branch.
                manager.reportInitialized();
                Log.d("MyApplication", "MobileAds initialized.");
                return;
            }
            manager.initializing = true;
            manager.listeners.add(listener);
        }
        synchronized (manager.settingsLock) {
            try {
                manager.connect(this);
                AdsSettingService service = manager.service;
                if (service != null) {
                    service.setInitializationCallback(new ManagerCallback(manager, (byte) 1));
                    manager.service.setAdapterCreator(new AdapterCreator());
                }
            } catch (RemoteException e) {
                AdLog.error("MobileAdsSettingManager initialization failed", e);
            }
            AdFlags.initialize(this);
            // Example: background flag false, worker flag true and ASYNC_INIT true selects the
            // worker executor. ASYNC_INIT false always falls through to the calling thread.
            if ((Boolean) InitFlags.USE_BACKGROUND_THREAD.get()
                    && (Boolean) FlagRegistry.INSTANCE.store.read(AdFlags.ASYNC_INIT)) {
                AdLog.debug("Initializing on bg thread");
                AdExecutors.BACKGROUND.execute(new ManagerTask(manager, (byte) 1));
            } else if ((Boolean) InitFlags.USE_WORKER_THREAD.get()
                    && (Boolean) FlagRegistry.INSTANCE.store.read(AdFlags.ASYNC_INIT)) {
                AdExecutors.WORKER.execute(new ManagerTask(manager, (byte) 0));
            } else {
                AdLog.debug("Initializing on calling thread");
                manager.initializeNow();
            }
            // On the calling-thread path, initializeNow has already returned before these
            // preloaders are created.
            manager.interstitialLoader = new AdPreloader(this, AdType.INTERSTITIAL);
            manager.rewardedLoader = new AdPreloader(this, AdType.REWARDED);
            manager.appOpenLoader = new AdPreloader(this, AdType.APP_OPEN_AD);
        }
    }
}
