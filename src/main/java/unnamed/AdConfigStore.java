/*
 * Static store for ad configuration that mixes in-memory state with JSON kept in MMKV. The cache
 * methods serialize beans with fastjson into the "AD_CONFIG_CACHE", "CONFIG_GLOBAL_CONFIG" and
 * "AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY" stores, and the matching getters parse the same keys back.
 * Most readers catch parse failures, report the raw text with a scene label through
 * StatUtils.reportCacheError, and return null or a default. Bid results, their listeners and the
 * enabled flag keep no state here and are forwarded to BidResultHolder.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置Manager
 */
public class AdConfigStore {

    public static void addAdListener(BidResult.Listener adListener) {
        BidResultHolder.addListener(adListener);
    }

    /**
     * Entries stored here are only a fallback: getPositionConfig returns them only when
     * AD_CONFIG_CACHE has no parsable entry for the same position.
     */
    public static void putPositionConfig(String position, PositionConfigBean config) {
        positionConfigMap.put(position, config);
    }


    public static void removeAdListener(BidResult.Listener adListener) {
        BidResultHolder.removeListener(adListener);
    }

    public static BidResult getBidResult() {
        return BidResultHolder.get();
    }

    public static void setBidResult(BidResult bidResult) {
        BidResultHolder.set(bidResult);
    }

    public static boolean isAdConfigEnabled() {
        return BidResultHolder.isEnabled();
    }

    /**
     * Held in memory only, for this process; registering the same key twice keeps one entry.
     */
    public static final Set<String> adKeySet = new HashSet<>();

    public static boolean isRegistered(String positionKey) {
        return adKeySet.contains(positionKey);
    }

    public static void registerKey(String key) {
        adKeySet.add(key);
    }

    /**
     * Reads the JSON under AD_POSITION_CURRENT_SHOW_COUNT and never returns null. An absent, empty
     * or unparsable value yields a fresh cache stamped with the current time, and a parsed object
     * without its map still gets an empty one.
     */
    @NonNull
    public static ShowCountCache loadShowCountCache() {
        ShowCountCache cache = null;
        String text = null;
        try {
            MMKV advertiseSpCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
            text = advertiseSpCache.decodeString("AD_POSITION_CURRENT_SHOW_COUNT");
            if (!TextUtils.isEmpty(text)) {
                cache = JSON.parseObject(text, ShowCountCache.class);
            }
        } catch (Exception e) {
            // The raw text is reported with the scene label; it is still null if the failure
            // happened during the MMKV read itself.
            CacheErrorInfo statInfo = new CacheErrorInfo();
            statInfo.content = text;
            statInfo.scene = "解析缓存代码位展示次数配置";
            StatUtils.reportCacheError(statInfo);
        }
        if (cache == null) {
            cache = new ShowCountCache();
            cache.creationTime = System.currentTimeMillis();
            cache.showCountMap = new ConcurrentHashMap<>();
        }
        // A stored JSON object lacking adPositionCurrentShowCountMap parses with a null map;
        // filling it lets callers put counts without a null check.
        if (cache.showCountMap == null) {
            cache.showCountMap = new ConcurrentHashMap<>();
        }
        return cache;
    }

    public static final Map<String, PositionConfigBean> positionConfigMap = new HashMap<>();

    /**
     * Disk wins over memory: if AD_CONFIG_CACHE holds a parsable entry for position "p1", that
     * copy is returned, flagged as from cache, even when putPositionConfig stored a different bean
     * for "p1".
     */
    public static PositionConfigBean getPositionConfig(String position) {
        PositionConfigBean positionConfigBean = getCachedPositionConfig(position);
        if (positionConfigBean != null) {
            return positionConfigBean;
        }
        return positionConfigMap.get(position);
    }

    /**
     * Returns null when the key is absent, when parsing throws (after reporting the text with the
     * position as key), or when the stored JSON parses to null; only a parsed bean is marked with
     * setConfigFromCache(true).
     */
    public static PositionConfigBean getCachedPositionConfig(String position) {
        PositionConfigBean positionConfigBean = null;
        String configStr = null;
        try {
            MMKV adConfigCache = MmkvHelper.get("AD_CONFIG_CACHE");
            configStr = adConfigCache.decodeString(position, null);
            // decodeString with a null default gives null for a missing key, so a position that
            // was never cached returns here without any report.
            if (configStr == null) {
                return null;
            }
            positionConfigBean = JSON.parseObject(configStr, PositionConfigBean.class);
        } catch (Exception e) {
            CacheErrorInfo statInfo = new CacheErrorInfo();
            statInfo.key = position;
            statInfo.content = configStr;
            statInfo.scene = "根据广告规则获取数据";
            StatUtils.reportCacheError(statInfo);
        }
        if (positionConfigBean != null) {
            positionConfigBean.setConfigFromCache(true);
        }
        return positionConfigBean;
    }

    /**
     * Builds a fresh map from the JSON array under CONFIG_GLOBAL_CONFIG_APP_SOURCE_CONFIG, keyed
     * by the upper-cased platform. Items with a null platform are skipped, and platforms differing
     * only in case collide: "abc" then "ABC" both map to "ABC" and the later item wins. Any
     * exception is swallowed and the entries put so far are returned.
     */
    public static Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        Map<String, AdSourceIDConfig> adSourceIdConfigMap = new HashMap<>();
        try {
            MMKV adConfigCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
            String itemJsonArrayStr = adConfigCache.decodeString("CONFIG_GLOBAL_CONFIG_APP_SOURCE_CONFIG");

            List<AdSourceIDConfig> adSourceIDConfigList = JSON.parseArray(itemJsonArrayStr, AdSourceIDConfig.class);
            if (adSourceIDConfigList != null) {
                for (AdSourceIDConfig adSourceIDConfig : adSourceIDConfigList) {
                    if (adSourceIDConfig.platform != null) {
                        adSourceIdConfigMap.put(adSourceIDConfig.platform.toUpperCase(), adSourceIDConfig);
                    }
                }
            }
        } catch (Exception e) {

        }
        return adSourceIdConfigMap;
    }

    /**
     * Returns the parsed bean, or null after reporting the raw text when parsing throws.
     */
    public static HighEcpmPositionConfigBean getHighEcpmPositionConfig() {
        HighEcpmPositionConfigBean highEcpmPositionConfigBean = null;
        String localHighEcpmPositionConfig = null;
        try {
            MMKV adConfigCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
            // 高价值广告位配置缓存
            localHighEcpmPositionConfig = adConfigCache.decodeString("CONFIG_FILL_HIGH_ECPM_POOL", null);

            highEcpmPositionConfigBean = JSON.parseObject(localHighEcpmPositionConfig, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            CacheErrorInfo statInfo = new CacheErrorInfo();
            statInfo.content = localHighEcpmPositionConfig;
            statInfo.scene = "解析缓存获取高价值广告池配置";
            StatUtils.reportCacheError(statInfo);
        }
        return highEcpmPositionConfigBean;
    }

    /**
     * Reads the same key as parseGlobalConfig; the two differ only on failure, where this one
     * reports the raw text through StatUtils and parseGlobalConfig merely logs in debug builds.
     * Both then return null.
     */
    public static GlobalConfigBean getGlobalConfig() {
        GlobalConfigBean globalConfigBean = null;
        String globalConfigContent = null;
        try {
            MMKV adConfigCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
            // 全局配置参数
            globalConfigContent = adConfigCache.decodeString("CONFIG_GLOBAL_CONFIG_NEW", null);
            globalConfigBean = JSON.parseObject(globalConfigContent, GlobalConfigBean.class);
        } catch (Exception e) {
            CacheErrorInfo statInfo = new CacheErrorInfo();
            statInfo.content = globalConfigContent;
            statInfo.scene = "获取全局参数";
            StatUtils.reportCacheError(statInfo);
        }
        return globalConfigBean;
    }

    /**
     * MMKV returns 0 for a missing long, so 0 means cacheGlobalConfig has never stored a config;
     * otherwise this is the System.currentTimeMillis() value written with it.
     */
    public static long getGlobalConfigLastTime() {
        MMKV adConfigCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
        // 全局配置缓存时间
        return adConfigCache.decodeLong("CONFIG_GLOBAL_CONFIG_NEW_LAST_TIME");
    }


    public static GlobalConfigBean parseGlobalConfig() {
        GlobalConfigBean globalConfigBean = null;
        try {
            MMKV adConfigCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
            // 全局配置参数
            String globalConfigContent = adConfigCache.decodeString("CONFIG_GLOBAL_CONFIG_NEW", null);
            globalConfigBean = JSON.parseObject(globalConfigContent, GlobalConfigBean.class);
        } catch (Exception e) {
            if (LogUtils.isDebug()) {
                e.printStackTrace();
                LogUtils.log("ygsdk_AD_LOAD", "解析全局配置异常：" + e.getMessage());
            }
        }
        return globalConfigBean;
    }

    /**
     * Only the disk copy is consulted, never positionConfigMap. The strategy ID is returned only
     * when limitStg is null or empty; any limitStg value, or no cached config, gives null.
     */
    public static String getStgIdForPosition(String position) {
        PositionConfigBean positionConfigBean = getCachedPositionConfig(position);
        if (positionConfigBean != null && TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
            return positionConfigBean.getStgId();
        }
        return null;
    }


    /**
     * The mapping lives in its own MMKV store whose ID equals its key. Returns null when parsing
     * throws, after reporting the raw text.
     */
    public static Map<String, String> getProductIdToSceneAdIds() {
        HashMap<String, String> productIdToSceneAdIds = null;
        String text = null;
        try {
            MMKV cache = MmkvHelper.get("AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY");
            text = cache.decodeString("AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY", null);
            productIdToSceneAdIds = JSON.parseObject(text
                    , new TypeReference<HashMap<String, String>>() {
                    });
        } catch (Exception e) {
            CacheErrorInfo statInfo = new CacheErrorInfo();
            statInfo.content = text;
            statInfo.scene = "缓存产品位-物理位映射关系";
            StatUtils.reportCacheError(statInfo);
        }
        return productIdToSceneAdIds;
    }

    /**
     * A null or empty sessionId is replaced with StatUtils.newSessionId(); once set, later calls
     * only log and keep the same value.
     */
    public static void initSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = StatUtils.newSessionId();
            LogUtils.log("ygsdk_AD_LOAD"
                    , "全局Session_id，初始化成功：" + sessionId);
        } else {
            LogUtils.log("ygsdk_AD_LOAD"
                    , "全局Session_id，只能初始化一次");
        }
    }

    /**
     * Stores the bean as JSON under the position key in AD_CONFIG_CACHE, where
     * getCachedPositionConfig and getStgIdForPosition read it back. Exceptions are swallowed
     * without any report.
     */
    public static void cachePositionConfig(String position, PositionConfigBean positionConfigBean) {
        try {
            MMKV adConfigCache = MmkvHelper.get("AD_CONFIG_CACHE");
            String positionConfigJsonString = JSON.toJSONString(positionConfigBean);
            LogUtils.debug("ygsdk_AD_LOAD", "缓存广告配置：" + positionConfigJsonString);
            // 缓存配置数据
            adConfigCache.encode(position, positionConfigJsonString);
        } catch (Exception e) {

        }
    }

    public static void cacheHighEcpmPositionConfig(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
        try {
            MMKV adConfigCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
            // 缓存高价值广告位
            adConfigCache.encode("CONFIG_FILL_HIGH_ECPM_POOL", JSON.toJSONString(highEcpmPositionConfigBean));
        } catch (Exception e) {

        }
    }

    public static void cacheGlobalConfig(GlobalConfigBean globalConfigBean) {
        // A null bean or one with no items is ignored, so an empty config never replaces the
        // stored one or its timestamp.
        if (globalConfigBean == null || globalConfigBean.items == null || globalConfigBean.items.isEmpty()) {

            return;
        }
        try {
            // The timestamp is written after the content, and getGlobalConfigLastTime reads it
            // back.
            MMKV adConfigCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
            // 缓存全局配置
            adConfigCache.encode("CONFIG_GLOBAL_CONFIG_NEW", JSON.toJSONString(globalConfigBean));
            // 存储保存时间
            adConfigCache.encode("CONFIG_GLOBAL_CONFIG_NEW_LAST_TIME", System.currentTimeMillis());

        } catch (Exception e) {

        }
    }


    public static void cacheProductIdToSceneAdIds(Map<String, String> productIdToSceneAdId) {
        try {
            MMKV adConfigCache = MmkvHelper.get("AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY");
            adConfigCache.encode("AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY", JSON.toJSONString(productIdToSceneAdId));
        } catch (Exception e) {

        }
    }

    /**
     * Null or empty input is skipped. The text is stored after passing through TextCodec.convert,
     * under the key that getAdSourceIdConfigs parses as a JSON array.
     */
    public static void cacheAdSourceConfig(String adSourceConfigJson) {
        if (!TextUtils.isEmpty(adSourceConfigJson)) {
            try {
                MMKV adConfigCache = MmkvHelper.get("CONFIG_GLOBAL_CONFIG");
                adConfigCache.encode("CONFIG_GLOBAL_CONFIG_APP_SOURCE_CONFIG", TextCodec.convert(adSourceConfigJson));
            } catch (Exception e) {

            }
        }
    }


    /**
     * 本次启动会话ID
     */
    public static String sessionId;

    // 初始化Session信息
    public static void startSession() {
        initSessionId();
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Persisted form of per-key show counts. The JSONField names fix the JSON keys, and the map is
     * a ConcurrentHashMap, which several threads can update without external locking.
     */
    public static class ShowCountCache {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> showCountMap;
    }

}
