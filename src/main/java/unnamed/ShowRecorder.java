/*
 * Adds one to the show count of an ad position type in the cache from
 * AdConfigStore.loadShowCountCache(), then writes the whole cache back as JSON under
 * "AD_POSITION_CURRENT_SHOW_COUNT" in the "CONFIG_GLOBAL_CONFIG" store.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

/**
 * Counts each show per ad position type in the show-count cache that AdConfigStore loads.
 */
public final class ShowRecorder {

    private static final ShowRecorder INSTANCE = new ShowRecorder();

    public static ShowRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two shows can't both read the old count and lose an increment.
     */
    public synchronized void record(String sessionId, String sourceSessionId, int adPosType) {
        AdConfigStore.ShowCountCache cache = AdConfigStore.loadShowCountCache();
        // A type with no entry starts at 1, and an existing count of 2 becomes 3. The key is the
        // type number as a string.
        cache.showCountMap.merge(String.valueOf(adPosType), 1, Integer::sum);
        MmkvHelper.get("CONFIG_GLOBAL_CONFIG").encode("AD_POSITION_CURRENT_SHOW_COUNT", JSON.toJSONString(cache));
        LogUtils.d("ygsdk_AD_SHOW", "session " + sessionId + ", source " + sourceSessionId + ", 类型[" + adPosType + "] 展示");
    }
}
