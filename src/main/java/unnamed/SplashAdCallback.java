package unnamed;

import com.dravero.easyanyrouteradmin192.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** Whatever the app-open ad does, the splash screen moves on to the main screen. */
public final class SplashAdCallback extends AdListener {
    public final SplashActivity activity;
    public final SplashAdLoader loader;

    public SplashAdCallback(SplashActivity activity, SplashAdLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onAdLoaded() {
        activity.navigateToMain();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.navigateToMain();
    }
}
