/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

public enum AdType {
    INTERSTITIAL,
    REWARDED,
    APP_OPEN_AD
}
