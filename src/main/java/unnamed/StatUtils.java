package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds each statistics event from its arguments and hands it to AppUtils.reportEvent.
 */
public final class StatUtils {

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }

    public static String newSourceSessionId() {
        return UUID.randomUUID().toString();
    }

    public static void applyPositionConfig(StatParams statParams, PositionConfigBean configBean) {
        statParams.setAdPosName(configBean.getAdPosName());
        statParams.setVAdPosId(configBean.getVAdPosId());
        statParams.setVAdPosName(configBean.getVadPosName());
        statParams.setCpAdPosId(configBean.getCpAdPosId());
        statParams.setStgId(configBean.getStgId());
    }

    public static void reportLoadResult(StatParams statParams, int code, String reason) {
        report("ad_load_result", statParams, "code", code, "reason", reason);
    }

    public static void reportLoadLimited(StatParams statParams, int code) {
        report("ad_load_limited", statParams, "code", code, null, null);
    }

    public static void reportBidCompare(StatParams statParams, boolean won, int ecpm) {
        report("ad_bid_compare", statParams, "result", won, "compare_ecpm", ecpm);
    }

    public static void reportBidResult(StatParams statParams, String reportTag, int code, String reason) {
        JSONObject event = statParams.toJson();
        put(event, "report_tag", reportTag);
        put(event, "code", code);
        put(event, "reason", reason);
        AppUtils.reportEvent("ad_bid_result", event);
    }

    public static void reportClose(StatParams statParams) {
        report("ad_close", statParams, null, null, null, null);
    }

    public static void reportCacheError(CacheErrorInfo info) {
        JSONObject event = new JSONObject();
        put(event, "key", info.key);
        put(event, "content", info.content);
        put(event, "scene", info.scene);
        AppUtils.reportEvent("ad_cache_error", event);
    }

    private static void report(String name, StatParams statParams, String key1, Object value1,
                               String key2, Object value2) {
        JSONObject event = statParams.toJson();
        put(event, key1, value1);
        put(event, key2, value2);
        AppUtils.reportEvent(name, event);
    }

    private static void put(JSONObject event, String key, Object value) {
        if (key != null) {
            try {
                event.put(key, value);
            } catch (Exception ignored) {
            }
        }
    }
}
