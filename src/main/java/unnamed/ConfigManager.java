/*
 * Looks up global config values by key with a linear scan over the items, calling
 * AdConfigStore.parseGlobalConfig() on every lookup, and turns a few keys into typed settings.
 */
package unnamed;

/**
 * Reads the items of the cached global config.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        GlobalConfigBean config = AdConfigStore.parseGlobalConfig();
        if (config != null && config.items != null) {
            for (GlobalConfigBean.Item item : config.items) {
                // The first item with a matching key wins, so later duplicates are ignored; a null
                // key throws NullPointerException here.
                if (key.equals(item.key)) {
                    return item.value;
                }
            }
        }
        return null;
    }

    public int getGdtBidType() {
        String value = getValue("gdtBidType");
        // An absent key gives 0; a value that is not an integer throws NumberFormatException.
        return value != null ? Integer.parseInt(value) : 0;
    }

    public boolean isC2sEnabled() {
        // Only the exact string "1" enables this; "true" or "01" do not.
        return "1".equals(getValue("c2sEnabled"));
    }

    public static Double getFillEcpmThreshold() {
        String value = INSTANCE.getValue("fillEcpmThreshold");
        // Returns null when the key is absent, so callers can tell an unset value from 0.
        return value != null ? Double.valueOf(value) : null;
    }
}
