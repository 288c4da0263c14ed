/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

import android.content.Context;

public final class AdFlags {
    /** Whether the SDK may start on another thread; the stand-in starts on the calling thread. */
    public static final String ASYNC_INIT = "async_init";

    private AdFlags() {
    }

    public static void initialize(Context context) {
        FlagRegistry.INSTANCE.store.values.put(ASYNC_INIT, Boolean.FALSE);
    }
}
