/* Stand-in for Fabric / Crashlytics (not served here): crash reporting is not rebuilt; nothing is sent. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
