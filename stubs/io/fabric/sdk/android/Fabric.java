/* Stand-in for Fabric / Crashlytics (not served here): crash reporting is not rebuilt; nothing is sent. */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
