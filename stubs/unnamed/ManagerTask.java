/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

public final class ManagerTask implements Runnable {
    public final AdsInitManager manager;
    public final byte kind;

    public ManagerTask(AdsInitManager manager, byte kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.initializeNow();
    }
}
