/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

import android.content.Context;

public final class AdPreloader {
    public final AdType type;

    public AdPreloader(Context context, AdType type) {
        this.type = type;
    }
}
