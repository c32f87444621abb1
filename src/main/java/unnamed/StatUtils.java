/*
 * Turns ad lifecycle outcomes into named statistics events. Most reporters start from the JSON of
 * a StatParams, add a few event-specific fields and pass the result through report to
 * AppUtils.reportEvent. applyPositionConfig copies position-config fields onto a StatParams, so it
 * must run before a reporter is called for those fields to reach the event.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds each statistics event from its arguments and hands it to AppUtils.reportEvent.
 */
public final class StatUtils {

    /**
     * Each call returns a new random UUID and stores nothing, so the caller must keep the id
     * itself.
     */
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
        report("ad_load_result", statParams.toJson(), "code", code, "reason", reason);
    }

    public static void reportLoadLimited(StatParams statParams, int code) {
        report("ad_load_limited", statParams.toJson(), "code", code);
    }

    public static void reportBidCompare(StatParams statParams, boolean won, int ecpm) {
        report("ad_bid_compare", statParams.toJson(), "result", won, "compare_ecpm", ecpm);
    }

    public static void reportBidResult(StatParams statParams, String reportTag, int code, String reason) {
        report("ad_bid_result", statParams.toJson(), "report_tag", reportTag, "code", code, "reason", reason);
    }

    public static void reportClose(StatParams statParams) {
        report("ad_close", statParams.toJson());
    }

    public static void reportCacheError(CacheErrorInfo info) {
        // Starts from an empty event rather than StatParams, so a cache error carries only its
        // key, content and scene.
        report("ad_cache_error", new JSONObject(), "key", info.key, "content", info.content, "scene", info.scene);
    }

    /**
     * Adds the key/value pairs to the event and hands it to AppUtils.reportEvent.
     */
    private static void report(String name, JSONObject event, Object... keysAndValues) {
        // Even indexes are keys and odd indexes their values, so ("code", 200, "reason", "x") adds
        // code 200 and reason "x".
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // A failing pair, such as a non-String key or a missing last value, is skipped so the
            // other pairs and the report still go through. A null value leaves its key out,
            // because JSONObject.put removes a key given null.
            try {
                event.put((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (Exception ignored) {
            }
        }
        AppUtils.reportEvent(name, event);
    }
}
