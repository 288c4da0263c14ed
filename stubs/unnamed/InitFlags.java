/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

public enum InitFlags {
    USE_BACKGROUND_THREAD,
    USE_WORKER_THREAD;

    public Object get() {
        return Boolean.FALSE;
    }
}
