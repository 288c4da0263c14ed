/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

import android.util.Log;

public final class InitializationListener {
    public void onInitializationComplete() {
        Log.d("MyApplication", "MobileAds initialized.");
    }
}
