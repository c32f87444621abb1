/*
 * A single shared reporter. reportVideoState copies the caller's extra params, adds the position,
 * platform and style keys, and sends everything as one "ad_video_state" event through
 * AppUtils.reportEvent.
 */
package unnamed;

import android.app.Application;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a video ad's play state.
 */
public final class AdEventReporter {

    private static final AdEventReporter INSTANCE = new AdEventReporter();

    public static AdEventReporter getInstance(Application application) {
        // The application argument isn't read; every call returns the same instance.
        return INSTANCE;
    }

    public void reportVideoState(String sceneAdId, String platform, String adPositionId, int adStyle,
                                 Map<String, Object> extraParams) {
        // The copy leaves the caller's map unchanged, and the four fixed keys overwrite extras of
        // the same name; a null map throws NullPointerException here.
        Map<String, Object> params = new HashMap<>(extraParams);
        params.put("ad_pos_id", sceneAdId);
        params.put("ad_platform", platform);
        params.put("ad_position_id", adPositionId);
        params.put("ad_style", adStyle);
        AppUtils.reportEvent("ad_video_state", new JSONObject(params));
    }
}
