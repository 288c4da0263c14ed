/* Stand-in for Fabric / Crashlytics (not served here): crash reporting is not rebuilt; nothing is sent. */
package io.fabric.sdk.android;

public abstract class Kit {
}
