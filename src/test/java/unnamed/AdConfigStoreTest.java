/*
 * Checks AdConfigStore's persistence under Robolectric. Values written through its cache methods
 * are read back. Text planted directly into MmkvHelper stores under the store names and keys the
 * store reads shows how bad cached text is handled. A parse failure is expected to give null or an
 * empty default and to emit one ad_cache_error event for its scene, counted by cacheErrors before
 * and after. Further tests cover the global-config guard, the session id, bid-result listeners and
 * registered keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.yao.guang.convert.Convert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdConfigStoreTest {

    /**
     * Counts over the whole shared event list, so tests compare counts before and after an action
     * rather than absolute numbers.
     */
    private static int cacheErrors(String scene) {
        int count = 0;
        for (AnalyticsService.Event event : AnalyticsService.EVENTS) {
            if (event.name.equals("ad_cache_error") && scene.equals(event.properties.optString("scene"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a config with exactly one item, held in a mutable list.
     */
    private static GlobalConfigBean globalConfig(String key, String value) {
        GlobalConfigBean.Item item = new GlobalConfigBean.Item();
        item.key = key;
        item.value = value;
        GlobalConfigBean config = new GlobalConfigBean();
        config.items = new ArrayList<>(List.of(item));
        return config;
    }

    @Test
    public void positionConfigComesFromCacheThenMemory() {
        PositionConfigBean memory = new PositionConfigBean();
        AdConfigStore.putPositionConfig("pos_a", memory);
        assertSame(memory, AdConfigStore.getPositionConfig("pos_a"));

        PositionConfigBean config = new PositionConfigBean();
        config.stgId = "stg1";
        // Once a config is cached under the key, the getter returns one read from the cache and
        // flagged isConfigFromCache, instead of the in-memory instance.
        AdConfigStore.cachePositionConfig("pos_a", config);
        PositionConfigBean cached = AdConfigStore.getPositionConfig("pos_a");
        assertEquals("stg1", cached.getStgId());
        assertTrue(cached.isConfigFromCache());
        assertEquals("stg1", AdConfigStore.getStgIdForPosition("pos_a"));
        // With limitStg set, getStgIdForPosition answers null even though stgId is still "stg1".
        config.limitStg = "limit";
        AdConfigStore.cachePositionConfig("pos_a", config);
        assertNull(AdConfigStore.getStgIdForPosition("pos_a"));

        int errors = cacheErrors("根据广告规则获取数据");
        // Invalid JSON under the position key makes the cache read return null and report exactly
        // one cache error.
        MmkvHelper.get("AD_CONFIG_CACHE").encode("pos_bad", "{not json");
        assertNull(AdConfigStore.getCachedPositionConfig("pos_bad"));
        assertEquals(errors + 1, cacheErrors("根据广告规则获取数据"));
    }

    @Test
    public void globalConfigIsCachedOnlyWithItems() {
        AdConfigStore.cacheGlobalConfig(globalConfig("k1", "v1"));
        long saved = AdConfigStore.getGlobalConfigLastTime();
        // The save time is the current wall-clock time, so it must lie within 5 s of now.
        assertTrue(Math.abs(System.currentTimeMillis() - saved) < 5000);
        // A null config, a config with null items and a config with an empty item list are each
        // ignored. The stored "v1" and its save time stay as they were.
        AdConfigStore.cacheGlobalConfig(null);
        AdConfigStore.cacheGlobalConfig(new GlobalConfigBean());
        AdConfigStore.cacheGlobalConfig(emptyItems());
        assertEquals("v1", AdConfigStore.getGlobalConfig().items.get(0).value);
        assertEquals("k1", AdConfigStore.parseGlobalConfig().items.get(0).key);
        assertEquals(saved, AdConfigStore.getGlobalConfigLastTime());
    }

    private static GlobalConfigBean emptyItems() {
        GlobalConfigBean config = new GlobalConfigBean();
        config.items = new ArrayList<>();
        return config;
    }

    @Test
    public void highEcpmConfigAndSceneMapRoundTripAndReportBadText() {
        HighEcpmPositionConfigBean pool = new HighEcpmPositionConfigBean();
        pool.adPosIds = List.of("p1", "p2");
        AdConfigStore.cacheHighEcpmPositionConfig(pool);
        assertEquals(List.of("p1", "p2"), AdConfigStore.getHighEcpmPositionConfig().adPosIds);
        AdConfigStore.cacheProductIdToSceneAdIds(Map.of("prod", "scene"));
        assertEquals(Map.of("prod", "scene"), AdConfigStore.getProductIdToSceneAdIds());

        int errors = cacheErrors("解析缓存获取高价值广告池配置") + cacheErrors("缓存产品位-物理位映射关系");
        // Truncated text under both keys makes each getter return null and report one error
        // apiece, two in total.
        MmkvHelper.get("CONFIG_GLOBAL_CONFIG").encode("CONFIG_FILL_HIGH_ECPM_POOL", "[1,");
        MmkvHelper.get("AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY").encode("AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY", "{x");
        assertNull(AdConfigStore.getHighEcpmPositionConfig());
        assertNull(AdConfigStore.getProductIdToSceneAdIds());
        assertEquals(errors + 2, cacheErrors("解析缓存获取高价值广告池配置") + cacheErrors("缓存产品位-物理位映射关系"));
    }

    @Test
    public void adSourceConfigsAreDecodedAndKeyedByUpperCasePlatform() {
        // Configs are keyed by upper-cased platform. The entry without a platform is dropped, and
        // the later "CSJ" entry replaces "csj", leaving one entry with appId "a2".
        String plain = "[{\"platform\":\"csj\",\"appId\":\"a1\"},{\"appId\":\"none\"},{\"platform\":\"CSJ\",\"appId\":\"a2\"}]";
        AdConfigStore.cacheAdSourceConfig(Convert.encrypt(plain));
        Map<String, AdSourceIDConfig> configs = AdConfigStore.getAdSourceIdConfigs();
        assertEquals(1, configs.size());
        assertEquals("a2", configs.get("CSJ").appId);

        // Empty input leaves the previous configs in place.
        AdConfigStore.cacheAdSourceConfig("");
        assertEquals("a2", AdConfigStore.getAdSourceIdConfigs().get("CSJ").appId);
        // Plain JSON is accepted as well as Convert-encrypted text.
        AdConfigStore.cacheAdSourceConfig("[{\"platform\":\"gdt\",\"appId\":\"g1\"}]");
        assertEquals("g1", AdConfigStore.getAdSourceIdConfigs().get("GDT").appId);
        // Text that is not a list clears the configs to an empty map.
        AdConfigStore.cacheAdSourceConfig("not a list");
        assertTrue(AdConfigStore.getAdSourceIdConfigs().isEmpty());
    }

    @Test
    public void showCountCacheIsNeverNull() {
        long before = System.currentTimeMillis();
        // An empty stored value gives a fresh cache stamped no earlier than the test start.
        // Invalid JSON gives an empty map and one error. A value without a map still gets a
        // non-null map.
        MmkvHelper.get("CONFIG_GLOBAL_CONFIG").encode("AD_POSITION_CURRENT_SHOW_COUNT", "");
        assertTrue(AdConfigStore.loadShowCountCache().creationTime >= before);
        int errors = cacheErrors("解析缓存代码位展示次数配置");
        MmkvHelper.get("CONFIG_GLOBAL_CONFIG").encode("AD_POSITION_CURRENT_SHOW_COUNT", "{bad");
        AdConfigStore.ShowCountCache bad = AdConfigStore.loadShowCountCache();
        assertTrue(bad.showCountMap.isEmpty());
        assertEquals(errors + 1, cacheErrors("解析缓存代码位展示次数配置"));
        MmkvHelper.get("CONFIG_GLOBAL_CONFIG").encode("AD_POSITION_CURRENT_SHOW_COUNT", "{\"creationTime\":7}");
        AdConfigStore.ShowCountCache noMap = AdConfigStore.loadShowCountCache();
        assertEquals(7, noMap.creationTime);
        assertNotNull(noMap.showCountMap);
    }

    @Test
    public void sessionIdIsSetOnce() {
        AdConfigStore.startSession();
        String first = AdConfigStore.getSessionId();
        assertNotNull(first);
        // initSessionId keeps an existing id instead of replacing it.
        AdConfigStore.initSessionId();
        assertEquals(first, AdConfigStore.getSessionId());
    }

    @Test
    public void bidResultListenersAndKeys() {
        List<BidResult> heard = new ArrayList<>();
        BidResult.Listener listener = heard::add;
        AdConfigStore.addAdListener(listener);
        BidResult result = new BidResult();
        AdConfigStore.setBidResult(result);
        assertSame(result, AdConfigStore.getBidResult());
        // Once a bid result is set, isAdConfigEnabled reports true.
        assertTrue(AdConfigStore.isAdConfigEnabled());
        AdConfigStore.removeAdListener(listener);
        // The listener was removed, so the second result is not heard and only the first is in the
        // list.
        AdConfigStore.setBidResult(new BidResult());
        assertEquals(List.of(result), heard);

        // A key starts unregistered and becomes registered after registerKey.
        assertFalse(AdConfigStore.isRegistered("key_x"));
        AdConfigStore.registerKey("key_x");
        assertTrue(AdConfigStore.isRegistered("key_x"));
    }
}
