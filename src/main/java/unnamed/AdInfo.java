/*
 * One loaded ad: its origin code (one of the ORIGIN_ constants), its position and source ids, its
 * pool keys, its parent and its bid info. Four maps, keyed by session id, keep its show and
 * request indices and its show times. Each is… method compares origin with a single constant, so
 * at most one of them is true, and none is for ORIGIN_LIVE. StatBuilder copies the bid info into
 * statistics params.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One loaded ad: where it came from (a live request or one of the pools) and its show history
 * per session.
 */
public class AdInfo {
    /**
     * No method tests this value; a live ad is one where every is… check is false.
     */
    public static final int ORIGIN_LIVE = 0;
    public static final int ORIGIN_NORMAL_CACHE = 1;
    public static final int ORIGIN_SHARED_CACHE = 2;
    public static final int ORIGIN_HIGH_VALUE_CACHE = 3;
    public static final int ORIGIN_FALLBACK_CACHE = 4;
    public static final int ORIGIN_FILLED = 5;
    public static final int ORIGIN_PRELOAD = 6;
    public static final int ORIGIN_REUSED = 7;

    /**
     * Defaults to 0, i.e. ORIGIN_LIVE, until it is assigned.
     */
    public int origin;
    public String adPosId;
    public String vAdPosId;
    public String sourceProductId;
    public AdSourceInfo sourceInfo;
    public String poolType;
    public String poolKey;
    public String sharedPoolKey;
    public String reportTag;
    public String sessionId;
    public long cacheTime;
    public ParentAd parentAd;
    public AdStatistics.BidInfo bidInfo;
    /**
     * The map references are final, but their contents can be changed by any code, since they are
     * public.
     */
    public final Map<String, Integer> showIndex = new HashMap<>();
    public final Map<String, Integer> requestIndex = new HashMap<>();
    public final Map<String, Long> showStartTime = new HashMap<>();
    public final Map<String, Long> showEndTime = new HashMap<>();

    public boolean isFromNormalCache() {
        return origin == ORIGIN_NORMAL_CACHE;
    }

    public boolean isFromSharedCache() {
        return origin == ORIGIN_SHARED_CACHE;
    }

    public boolean isFromHighValueCache() {
        return origin == ORIGIN_HIGH_VALUE_CACHE;
    }

    public boolean isFromFallbackCache() {
        return origin == ORIGIN_FALLBACK_CACHE;
    }

    public boolean isFilledAd() {
        return origin == ORIGIN_FILLED;
    }

    public boolean isPreloadAd() {
        return origin == ORIGIN_PRELOAD;
    }

    public boolean isReused() {
        return origin == ORIGIN_REUSED;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public String getSourceProductId() {
        return sourceProductId;
    }

    public AdSourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public String getPoolType() {
        return poolType;
    }

    public String getPoolKey() {
        return poolKey;
    }

    public String getSharedPoolKey() {
        return sharedPoolKey;
    }

    public String getReportTag() {
        return reportTag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public ParentAd getParentAd() {
        return parentAd;
    }

    public int getShowIndex(String sessionId) {
        // A session with no entry reads as 0.
        return showIndex.getOrDefault(sessionId, 0);
    }

    public int getRequestIndex(String sessionId) {
        return requestIndex.getOrDefault(sessionId, 0);
    }

    public long getShowStartTime(String sessionId) {
        // 0L when no time is recorded for the session.
        return showStartTime.getOrDefault(sessionId, 0L);
    }

    public long getShowEndTime(String sessionId) {
        return showEndTime.getOrDefault(sessionId, 0L);
    }

    /**
     * Adds an ad's bidding info to the automatic strategy's statistics; no ad adds nothing.
     */
    public static class StatBuilder {
        private final AdInfo adInfo;

        public StatBuilder(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        public void fill(AdStatistics.StatisticsParams params) {
            // When nothing is added, params.bidInfo keeps whatever it held before.
            if (adInfo != null && adInfo.bidInfo != null) {
                params.bidInfo = adInfo.bidInfo;
            }
        }
    }
}
