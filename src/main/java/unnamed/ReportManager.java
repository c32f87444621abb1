/*
 * Merges an ad close's extra and report params with its platform, position id, style and size into
 * one JSONObject, sent as the "ad_close_report" event through AppUtils.reportEvent.
 */
package unnamed;

import android.app.Application;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an ad's close with its extra and report params.
 */
public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    /**
     * The application argument is ignored; every caller gets the same instance.
     */
    public static ReportManager getInstance(Application application) {
        return INSTANCE;
    }

    public void reportClose(AdSpec adSpec, String platform, String adPositionId, int adStyle,
                            Map<String, Object> extraParams, Map<String, Object> reportParams) {
        // Copying leaves the caller's map unchanged. reportParams and then the fixed keys
        // overwrite same-named entries, so an "ad_style" in reportParams is replaced by adStyle. A
        // null extraParams throws NullPointerException.
        Map<String, Object> params = new HashMap<>(extraParams);
        params.putAll(reportParams);
        params.put("ad_platform", platform);
        params.put("ad_position_id", adPositionId);
        params.put("ad_style", adStyle);
        // Without an adSpec, the width and height keys are left out.
        if (adSpec != null) {
            params.put("ad_width", adSpec.width);
            params.put("ad_height", adSpec.height);
        }
        AppUtils.reportEvent("ad_close_report", new JSONObject(params));
    }
}
