/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

public final class ManagerCallback {
    public final AdsInitManager manager;
    public final byte kind;

    public ManagerCallback(AdsInitManager manager, byte kind) {
        this.manager = manager;
        this.kind = kind;
    }
}
