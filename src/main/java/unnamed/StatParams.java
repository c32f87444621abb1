/*
 * Collects one ad's stat values by name in an insertion-ordered map. Each setter stores under a
 * fixed key, the getters read typed values back, toJson() turns the whole map into one JSONObject,
 * and copy() starts a new set from the current values.
 */
package unnamed;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The statistics of one ad load and show, kept by name so that a report can send them all.
 */
public class StatParams {

    /**
     * The LinkedHashMap keeps keys in the order first set, so the JSON lists them in that order.
     * Setting a key again replaces its value but keeps its place.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * A shallow copy: the copy has its own map, so later setters on either side don't affect the
     * other, but a stored object such as the predictEcpmMap map is shared.
     */
    public StatParams copy() {
        StatParams copy = new StatParams();
        copy.values.putAll(values);
        return copy;
    }

    public JSONObject toJson() {
        // Built from the map as it is at this call; later setters don't change a JSONObject
        // already returned.
        return new JSONObject(values);
    }

    public void setAdCategory(String value) {
        values.put("adCategory", value);
    }

    public void setAdDescription(String value) {
        values.put("adDescription", value);
    }

    public void setAdHash(int value) {
        values.put("adHash", value);
    }

    public void setAdPlatform(String value) {
        values.put("adPlatform", value);
    }

    public void setAdPosId(String value) {
        values.put("adPosId", value);
    }

    public void setAdPosName(String value) {
        values.put("adPosName", value);
    }

    public void setAdPositionId(String value) {
        values.put("adPositionId", value);
    }

    /**
     * Stored under "adPosType", not "adPositionType", so getAdPosType reads this value back.
     */
    public void setAdPositionType(int value) {
        values.put("adPosType", value);
    }

    public void setAdPositionTypeName(String value) {
        values.put("adPositionTypeName", value);
    }

    public void setAdSourceFrom(int value) {
        values.put("adSourceFrom", value);
    }

    public void setAdStyle(String value) {
        values.put("adStyle", value);
    }

    public void setAdTitle(String value) {
        values.put("adTitle", value);
    }

    public void setAdType(int value) {
        values.put("adType", value);
    }

    public void setAdTypeName(String value) {
        values.put("adTypeName", value);
    }

    /**
     * The booleans here are stored boxed and read back as true or false in the JSON.
     */
    public void setAlgStrategy(boolean value) {
        values.put("algStrategy", value);
    }

    public void setAppName(String value) {
        values.put("appName", value);
    }

    public void setAutoFilterName(String value) {
        values.put("autoFilterName", value);
    }

    public void setAutoFilterType(int value) {
        values.put("autoFilterType", value);
    }

    public void setAutoFilterValue(double value) {
        values.put("autoFilterValue", value);
    }

    public void setAutoLevel(int value) {
        values.put("autoLevel", value);
    }

    public void setAutoMinEcpm(double value) {
        values.put("autoMinEcpm", value);
    }

    public void setAutoStrategyId(String value) {
        values.put("autoStrategyId", value);
    }

    public void setAutoStrategyType(int value) {
        values.put("autoStrategyType", value);
    }

    public void setBidPrice(double value) {
        values.put("bidPrice", value);
    }

    /**
     * Stored as a boxed Long, which is what the cast in getBidTime expects.
     */
    public void setBidTime(long value) {
        values.put("bidTime", value);
    }

    public void setBidType(String value) {
        values.put("bidType", value);
    }

    public void setCachePosId(String value) {
        values.put("cachePosId", value);
    }

    public void setCacheTime(long value) {
        values.put("cacheTime", value);
    }

    public void setConfigAutoStrategyType(int value) {
        values.put("configAutoStrategyType", value);
    }

    public void setConfigFromCache(boolean value) {
        values.put("configFromCache", value);
    }

    public void setCpAdPosId(String value) {
        values.put("cpAdPosId", value);
    }

    public void setCrowdId(String value) {
        values.put("crowdId", value);
    }

    /**
     * Stored under "materialId", the key that getMaterialId reads.
     */
    public void setDebugMaterialId(String value) {
        values.put("materialId", value);
    }

    /**
     * A Double parameter, so a null ecpm can be stored as a null entry, unlike the primitive
     * ecpmLimit.
     */
    public void setEcpm(Double value) {
        values.put("ecpm", value);
    }

    public void setEcpmLimit(double value) {
        values.put("ecpmLimit", value);
    }

    public void setFinishTime(long value) {
        values.put("finishTime", value);
    }

    public void setIconUrl(String value) {
        values.put("iconUrl", value);
    }

    public void setImageUrl(String value) {
        values.put("imageUrl", value);
    }

    public void setLoadEndTime(long value) {
        values.put("loadEndTime", value);
    }

    public void setLoadStartTime(long value) {
        values.put("loadStartTime", value);
    }

    public void setLoadTag(String value) {
        values.put("loadTag", value);
    }

    /**
     * The int setters store boxed Integers, the type the casts in the int getters expect.
     */
    public void setMaxShowCount(int value) {
        values.put("maxShowCount", value);
    }

    public void setModuleId(String value) {
        values.put("moduleId", value);
    }

    public void setModuleName(String value) {
        values.put("moduleName", value);
    }

    public void setOpenShare(boolean value) {
        values.put("openShare", value);
    }

    public void setOriginAdPosId(String value) {
        values.put("originAdPosId", value);
    }

    public void setPlatform(String value) {
        values.put("platform", value);
    }

    /**
     * The caller's map is stored by reference, so later changes to it show up in copies and in any
     * later toJson().
     */
    public void setPredictEcpmMap(Map<String, Double> value) {
        values.put("predictEcpmMap", value);
    }

    public void setPredictId(String value) {
        values.put("predictId", value);
    }

    public void setPriority(String value) {
        values.put("priority", value);
    }

    public void setProductAdId(String value) {
        values.put("productAdId", value);
    }

    public void setReqSessionId(String value) {
        values.put("reqSessionId", value);
    }

    public void setRequestAdPosId(String value) {
        values.put("requestAdPosId", value);
    }

    public void setRequestIndex(int value) {
        values.put("requestIndex", value);
    }

    public void setSceneType(int value) {
        values.put("sceneType", value);
    }

    public void setSdkVersionCode(int value) {
        values.put("sdkVersionCode", value);
    }

    public void setSdkVersionName(String value) {
        values.put("sdkVersionName", value);
    }

    public void setSharePool(boolean value) {
        values.put("sharePool", value);
    }

    public void setShowEndTime(long value) {
        values.put("showEndTime", value);
    }

    public void setShowIndex(int value) {
        values.put("showIndex", value);
    }

    public void setShowStartTime(long value) {
        values.put("showStartTime", value);
    }

    public void setSourceProductId(String value) {
        values.put("sourceProductId", value);
    }

    /**
     * Stores the source session id beside reqSessionId; the two are separate keys.
     */
    public void setSourceSessionId(String value) {
        values.put("sourceSessionId", value);
    }

    public void setSourceTag(String value) {
        values.put("sourceTag", value);
    }

    public void setStgId(String value) {
        values.put("stgId", value);
    }

    public void setStgName(String value) {
        values.put("stgName", value);
    }

    /**
     * A null here is stored as an entry, and getThirdEcpm then reads it as 0.
     */
    public void setThirdEcpm(Double value) {
        values.put("thirdEcpm", value);
    }

    public void setTransferType(String value) {
        values.put("transferType", value);
    }

    public void setUseLocalStgReason(String value) {
        values.put("useLocalStgReason", value);
    }

    public void setUsePresetCache(boolean value) {
        values.put("usePresetCache", value);
    }

    public void setVAdPosId(String value) {
        values.put("vAdPosId", value);
    }

    public void setVAdPosName(String value) {
        values.put("vAdPosName", value);
    }

    public void setWeight(int value) {
        values.put("weight", value);
    }

    /**
     * Writes two keys in one call, "autoMinEcpmRange" and "autoMaxEcpmRange", in that order.
     */
    public void setAutoEcpmRange(double minEcpm, double maxEcpm) {
        values.put("autoMinEcpmRange", minEcpm);
        values.put("autoMaxEcpmRange", maxEcpm);
    }

    /**
     * Writes "bidMinPrice" and "bidMaxPrice" together, so a report carries both bounds of the bid
     * range.
     */
    public void setBidPriceRange(double minPrice, double maxPrice) {
        values.put("bidMinPrice", minPrice);
        values.put("bidMaxPrice", maxPrice);
    }

    public String getAdPosId() {
        // The String getters return null when the key was never set.
        return (String) values.get("adPosId");
    }

    public String getAdPosName() {
        return (String) values.get("adPosName");
    }

    public int getAdPosType() {
        Object value = values.get("adPosType");
        // An absent key reads as 0. The cast holds because setAdPositionType stores an Integer
        // under this key.
        return value != null ? (Integer) value : 0;
    }

    public String getAutoStrategyId() {
        return (String) values.get("autoStrategyId");
    }

    public int getAutoStrategyType() {
        Object value = values.get("autoStrategyType");
        // Returns 0 when unset, so 0 can't be told apart from an explicit setAutoStrategyType(0).
        return value != null ? (Integer) value : 0;
    }

    public long getBidTime() {
        Object value = values.get("bidTime");
        // An absent bidTime reads as 0.
        return value != null ? (Long) value : 0L;
    }

    public String getCheckSameResource() {
        return (String) values.get("checkSameResource");
    }

    public String getLimitKey() {
        return (String) values.get("limitKey");
    }

    public int getLoadMode() {
        Object value = values.get("loadMode");
        // Absent reads as 0.
        return value != null ? (Integer) value : 0;
    }

    public String getMaterialId() {
        // Returns the value set by setDebugMaterialId, since both use the "materialId" key.
        return (String) values.get("materialId");
    }

    public String getReqSessionId() {
        return (String) values.get("reqSessionId");
    }

    public String getStgId() {
        // Reads what setStgId stored, or null.
        return (String) values.get("stgId");
    }

    public double getThirdEcpm() {
        Object value = values.get("thirdEcpm");
        // An unset key and a stored null both read as 0.0; the cast holds because setThirdEcpm
        // stores a Double.
        return value != null ? (Double) value : 0d;
    }
}
