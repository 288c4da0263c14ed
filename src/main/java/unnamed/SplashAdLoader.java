/*
 * load builds an AdLoader for AD_UNIT_ID with the splash activity as its context and the given
 * callback as its listener, then requests one ad with a default AdRequest. Because the callback
 * moves on to the main screen whether the ad loads or fails, the splash screen never waits on the
 * ad's result alone.
 */
package unnamed;

import com.dravero.easyanyrouteradmin192.SplashActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/** Loads the app-open ad shown on the splash screen. */
public final class SplashAdLoader {
    public static final String AD_UNIT_ID = "YOUR_ADMOB_APP_OPEN_ID";

    public final SplashActivity activity;

    public SplashAdLoader(SplashActivity activity) {
        this.activity = activity;
    }

    public void load(SplashAdCallback callback) {
        new AdLoader.Builder(activity, AD_UNIT_ID)
                .withAdListener(callback)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
