/* Part of the Mobile Ads stand-in (not served here): the SDK start-up that MyApplication drives. */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final Store store = new Store();

    public static final class Store {
        public final Map<String, Object> values = new HashMap<>();

        public Object read(String key) {
            Object value = values.get(key);
            return value != null ? value : Boolean.FALSE;
        }
    }
}
