/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

import android.app.Application;

public final class AppLifecycleHandler {
    public final Application application;

    public AppLifecycleHandler(Application application) {
        this.application = application;
    }
}
