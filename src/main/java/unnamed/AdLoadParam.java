package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

/**
 * One ad platform: its names, SDK version and initialisation.
 */
public abstract class AdLoadParam {

    /**
     * The cached id config of this platform, applied by AdSourcePreparer before init.
     */
    public AdSourceIDConfig sourceIdConfig;

    public abstract String getPlatform();

    public abstract String getSourceType();

    public abstract int getSdkVersionCode();

    public abstract String getSdkVersionName();

    public abstract boolean isInited();

    public abstract void init(Context context, AppUtils.InitParams params, AdInitCallback callback);

    public interface AdInitCallback {
        void onInitResult(boolean success, String msg);
    }
}
