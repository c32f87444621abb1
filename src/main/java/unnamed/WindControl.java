package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Duplicate-material control: the materials shown on each code position, so that a repeat is
 * not filled again. It is on where the global config holds
 * "materialControl_<PLATFORM>_<adPosType>_<bid|waterfall>" = "1".
 */
public final class WindControl {

    /** In test mode, the material id every loaded ad reports. */
    public static String debugMaterialId;

    private static final Map<String, Set<String>> shownMaterials = new ConcurrentHashMap<>();

    public static boolean isEnabled(String platform, int adPosType, boolean bid) {
        String key = "materialControl_" + platform.toUpperCase() + "_" + adPosType + "_" + (bid ? "bid" : "waterfall");
        return "1".equals(ConfigManager.getInstance().getValue(key));
    }

    public static void record(String platform, String adPositionId, String materialId) {
        if (!TextUtils.isEmpty(materialId)) {
            shownMaterials.computeIfAbsent(adPositionId, k -> ConcurrentHashMap.newKeySet()).add(materialId);
        }
    }

    public static boolean isDuplicate(String adPositionId, String materialId) {
        Set<String> materials = shownMaterials.get(adPositionId);
        return materials != null && materials.contains(materialId);
    }

    public static void onShow(Activity activity, String platform, String materialId, String adPositionId,
                              int adPosType, boolean bid) {
        LogUtils.d("ygsdk_WIND_CONTROL", platform + " 代码位[" + adPositionId + "] 展示素材：" + materialId);
    }
}
