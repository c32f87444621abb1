/*
 * Builds the statistics params for one automatic-strategy load. buildAutoStatistics maps its
 * inputs onto a new StatisticsParams object, and BidInfo holds a level with a min and max eCPM,
 * which AdInfo.StatBuilder can attach later.
 */
package unnamed;

/**
 * The automatic strategy's statistics for one bidding or splash load.
 */
public final class AdStatistics {

    /**
     * platform goes to filterName, stgId to defaultFilterName and adPosType to filterType; ecpm
     * fills both filterValue and minEcpm, so 12.5 gives 12.5 in each, and bidInfo stays null.
     */
    public static StatisticsParams buildAutoStatistics(String strategyId, String stgId, int adPosType,
                                                       double ecpm, String platform) {
        StatisticsParams params = new StatisticsParams();
        params.strategyId = strategyId;
        params.filterName = platform;
        params.defaultFilterName = stgId;
        params.filterType = adPosType;
        params.filterValue = ecpm;
        params.minEcpm = ecpm;
        return params;
    }

    public static class StatisticsParams {
        public String strategyId;
        public String filterName;
        public String defaultFilterName;
        public int filterType;
        public double filterValue;
        public double minEcpm;
        public BidInfo bidInfo;
    }

    public static class BidInfo {
        public int level;
        public double minEcpm;
        public double maxEcpm;

        public int getLevel() {
            return level;
        }

        public double getMinEcpm() {
            return minEcpm;
        }

        public double getMaxEcpm() {
            return maxEcpm;
        }
    }
}
