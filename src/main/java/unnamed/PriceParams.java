/*
 * A mutable bag of one loader's pricing facts: platform, position type, ecpm, strategy and session
 * ids, position id, source type and load mode. Setters fill it and public fields read it back.
 */
package unnamed;

import com.yao.guang.adcore.global.AdSourceType;

/**
 * What a loader offers to the price comparison.
 */
public class PriceParams {
    public String platform;
    public int adPosType;
    /**
     * Defaults to 0.0 until setEcpm is called.
     */
    public double ecpm;
    public String stgId;
    public String sourceSessionId;
    public String adPositionId;
    /**
     * Starts as true and stays true unless a caller sets it to false.
     */
    public boolean skipCache = true;
    /**
     * Null until set; the numeric fields default to 0 and the strings to null.
     */
    public AdSourceType adSourceType;
    public int loadMode;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAdPosType(int adPosType) {
        this.adPosType = adPosType;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setSourceSessionId(String sourceSessionId) {
        this.sourceSessionId = sourceSessionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public void setAdSourceType(AdSourceType adSourceType) {
        this.adSourceType = adSourceType;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }
}
