// Stand-in for an ad network's SDK: one platform, "standin", whose loaders fill, fail or stay
// silent by its own settings (RESULTS, by code position id), and whose ads show and then close
// through the loader's callback.
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInAdPlatform extends AdLoadParam {

    public static final String FILL = "fill";
    public static final String NO_FILL = "nofill";
    public static final String SILENT = "silent";

    /** Code position id -> FILL, NO_FILL or SILENT; a position not named here fills. */
    public static final Map<String, String> RESULTS = new ConcurrentHashMap<>();

    private boolean inited;
    public int initCount;

    @Override
    public String getPlatform() {
        return "standin";
    }

    @Override
    public String getSourceType() {
        return "standin";
    }

    @Override
    public int getSdkVersionCode() {
        return 1;
    }

    @Override
    public String getSdkVersionName() {
        return "1.0";
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public void init(Context context, AppUtils.InitParams params, AdInitCallback callback) {
        initCount++;
        inited = true;
        callback.onInitResult(true, null);
    }

    public static class Loader extends AdLoader {

        public int showCount;

        public Loader(Context context, AdLoadParam param, PositionConfigBean.PositionConfigItem config,
                      AdListener listener, AdSourceInfo sourceInfo, String sceneAdId) {
            super(context, param, config, listener, sourceInfo, sceneAdId);
        }

        @Override
        public void doLoad() {
            String result = RESULTS.getOrDefault(adPositionId, FILL);
            if (FILL.equals(result)) {
                callback.onAdLoaded();
            } else if (NO_FILL.equals(result)) {
                callback.onAdFailed("20001-no fill");
            }
        }

        @Override
        public void showAd(Activity activity) {
            showCount++;
            final AdListener shown = callback;
            mainHandler.post(shown::onAdClosed);
        }
    }
}
