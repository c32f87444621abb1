/*
 * Holds one ad position's config: a waterfall list (adConfig) and a bidding list (bidConfigs) of
 * PositionConfigItem, plus the ids and names of the position and of the strategy that produced
 * them. The fields are public and are also exposed through getters. The one exception is
 * configFromCache, which is private and changed only through its setter. Each PositionConfigItem
 * describes one ad source with its ids, type codes, eCPM values and display flags.
 */
package com.yao.guang.adcore.ad.data;

import java.util.List;
import java.util.Map;

/**
 * One ad position's config from the server: its waterfall and bidding items and the strategy
 * that chose them.
 */
public class PositionConfigBean {
    /**
     * Waterfall items. The getter returns this list itself, not a copy, so edits made through it
     * change this bean; it stays null if never filled.
     */
    public List<PositionConfigItem> adConfig;
    /**
     * Bidding items, kept apart from the waterfall list in adConfig.
     */
    public List<PositionConfigItem> bidConfigs;
    public String adPosName;
    public String vAdPosId;
    public String vadPosName;
    public String cpAdPosId;
    public String stgId;
    public String limitStg;
    /**
     * Read through isAutoStrategy: any positive value means automatic, while 0 (the default) or a
     * negative value does not.
     */
    public int autoStrategyType;
    public boolean algStrategy;
    public String predictId;
    /**
     * Predicted eCPM per string key; a lookup of a missing key returns null, and unboxing that
     * null into a double throws.
     */
    public Map<String, Double> predictEcpmMap;
    /**
     * The only private field: it defaults to false and changes only through setConfigFromCache.
     */
    private boolean configFromCache;

    /**
     * A positive strategy type means the automatic strategy chose this config.
     */
    public static boolean isAutoStrategy(int autoStrategyType) {
        // Static and int-based, so it can test either this bean's autoStrategyType or an item's;
        // for example 2 gives true, while 0 and -1 give false.
        return autoStrategyType > 0;
    }

    public List<PositionConfigItem> getAdConfig() {
        // The getters return fields as they are, so absent values come back as null or 0.
        return adConfig;
    }

    public List<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public String getStgId() {
        return stgId;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public int getAutoStrategyType() {
        return autoStrategyType;
    }

    public boolean isAlgStrategy() {
        return algStrategy;
    }

    public String getPredictId() {
        return predictId;
    }

    public Map<String, Double> getPredictEcpmMap() {
        return predictEcpmMap;
    }

    public boolean isConfigFromCache() {
        return configFromCache;
    }

    /**
     * Sets the only flag of this bean that has a setter.
     */
    public void setConfigFromCache(boolean configFromCache) {
        this.configFromCache = configFromCache;
    }

    /**
     * One ad source (code position) in the position's waterfall or bidding list.
     */
    public static class PositionConfigItem {
        public String adId;
        public String adPosName;
        public int adPositionType;
        public String adPositionTypeName;
        public String adProductID;
        public int adStyle;
        public int adType;
        public String adTypeName;
        public String autoStrategyId;
        /**
         * Per-item strategy type, testable with PositionConfigBean.isAutoStrategy just like the
         * position-level field.
         */
        public int autoStrategyType;
        public long bestWaiting;
        public String cpAdPosId;
        public String crowdId;
        /**
         * Primitive double, so it reads 0.0 when unset and can't be told apart from a real limit
         * of zero.
         */
        public double ecpmLimit;
        public int errorClickRate;
        public String ip;
        public int maxShowCount;
        public String moduleId;
        public String moduleName;
        public int muted;
        public int priorityS;
        public int property;
        public String recordShowCountKey;
        /**
         * Primitive, defaulting to 0.0, unlike thirdEcpm, which can be null.
         */
        public double revealEcpm;
        public int screenAdCountDown;
        public String stgId;
        public String stgName;
        /**
         * Boxed Double, so null means no value; assigning it straight to a double throws
         * NullPointerException when it is null.
         */
        public Double thirdEcpm;
        public String useLocalStgReason;
        public String vAdPosId;
        public String vadPosName;
        public int weightL;
        public boolean openShare;
        public boolean shakeStatus;
        public boolean usePresetCache;

        public String getAdId() {
            return adId;
        }

        public String getAdPosName() {
            return adPosName;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public String getAdPositionTypeName() {
            return adPositionTypeName;
        }

        public String getAdProductID() {
            return adProductID;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public int getAdType() {
            return adType;
        }

        public String getAdTypeName() {
            return adTypeName;
        }

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public int getAutoStrategyType() {
            return autoStrategyType;
        }

        public long getBestWaiting() {
            return bestWaiting;
        }

        public String getCpAdPosId() {
            return cpAdPosId;
        }

        public String getCrowdId() {
            return crowdId;
        }

        public double getEcpmLimit() {
            return ecpmLimit;
        }

        public int getErrorClickRate() {
            return errorClickRate;
        }

        public String getIp() {
            return ip;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        public String getModuleId() {
            return moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public int getMuted() {
            return muted;
        }

        public int getPriorityS() {
            return priorityS;
        }

        public int getProperty() {
            return property;
        }

        public String getRecordShowCountKey() {
            return recordShowCountKey;
        }

        public double getRevealEcpm() {
            return revealEcpm;
        }

        public int getScreenAdCountDown() {
            return screenAdCountDown;
        }

        public String getStgId() {
            return stgId;
        }

        public String getStgName() {
            return stgName;
        }

        public Double getThirdEcpm() {
            // May return null; check it before unboxing.
            return thirdEcpm;
        }

        public String getUseLocalStgReason() {
            return useLocalStgReason;
        }

        public String getVAdPosId() {
            return vAdPosId;
        }

        public String getVadPosName() {
            return vadPosName;
        }

        public int getWeightL() {
            return weightL;
        }

        public boolean isOpenShare() {
            return openShare;
        }

        public boolean isShakeStatus() {
            return shakeStatus;
        }

        public boolean isUsePresetCache() {
            return usePresetCache;
        }
    }
}
