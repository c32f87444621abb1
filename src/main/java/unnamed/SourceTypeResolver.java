package unnamed;

import com.yao.guang.adcore.global.AdSourceType;

public final class SourceTypeResolver {

    /**
     * The type whose code is the loader's ad type, else OTHER.
     */
    public static AdSourceType resolve(AdLoader loader) {
        for (AdSourceType type : AdSourceType.values()) {
            if (type.getType() == loader.getAdType()) {
                return type;
            }
        }
        return AdSourceType.OTHER;
    }
}
