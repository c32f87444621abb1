package unnamed;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

public final class AdSourcePreparer {

    /**
     * Applies the cached id config of the param's platform, where one is cached.
     */
    public static void prepare(AdLoadParam param) {
        AdSourceIDConfig config = AdConfigStore.getAdSourceIdConfigs().get(param.getPlatform().toUpperCase());
        if (config != null) {
            param.sourceIdConfig = config;
        }
    }
}
