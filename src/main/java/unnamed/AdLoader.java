/*
 * Base class for loaders that each request one ad source position and follow it through load, show
 * and close. The constructor turns a position config item into fields, a StatParams and a
 * PriceParams. startLoad rejects repeat or limited loads, posts a timeout on the main-thread
 * handler, initialises the platform through initAdSource and then calls the subclass's doLoad. The
 * platform's results come back through AdCallback, which cancels the timeout, sets loaded or
 * failure state, reports statistics and notifies parentAd. Loaders are chained through childLoader
 * for lookup, and three bit sets track state: loadFlags for pool and cache role, stateFlags for
 * bidding progress and showFlags for display.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.LifeCycleLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.pack.view.NativeInteractionDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses supply doLoad and showAd and may override getAdSourceType, isS2S, isRewardedAsS2S and
 * the hook methods. Most fields are public and are also written from outside this class.
 */
public abstract class AdLoader extends LifeCycleLoader {

    /**
     * Copied from the config item and not read anywhere in this class.
     */
    public final int muted;
    public final boolean shakeEnabled;
    public final int propertyType;
    public final String recordShowCountKey;
    /**
     * Set through setSessionId. It keys AdReporter and ShowRecorder records, and getTransferType
     * compares it with the parent session of lastAd.
     */
    public String sessionId;
    public final String ip;
    public Context context;
    public StatParams statParams;
    public AdLoadParam adParam;
    public int adType;
    public AdListener callback;
    public AdSourceInfo sourceInfo;
    public String productAdId;
    public String sceneAdId;
    public String vAdPositionId;
    public int adStyle;
    public int errorClickRate;
    public int screenCountDown;
    public String adPositionId;
    public int adPosType;
    /**
     * Filled lazily by getSdkVersionCode or getSdkVersionName and reused after that. If
     * CacheManager returns null, the lookup runs again on the next call.
     */
    public CacheManager.CacheInfo cacheInfo;
    /**
     * Filled from splitAdId in the constructor. For "111#222" this holds "111" and adIdSub holds
     * "222"; with no '#' it holds the whole id and adIdSub is "".
     */
    public String adIdMain;
    public String adIdSub;
    public long strategyWait;
    /**
     * Set by either timeout handler once its own failure has been reported. After that, AdCallback
     * and the failure reporters ignore later platform events.
     */
    public boolean timedOut;
    /**
     * Starts as the config's third-party ecpm, or as the reveal ecpm when that value is null or 0.
     * predictEcpm overrides it in getEcpmValue and buildPriceParams.
     */
    public Double ecpm;
    public int priority;
    public int weight;
    public long loadStartTime;
    /**
     * Set only in AdCallback.onAdLoaded. findShowableLoader, getLastLoader and showInternal all
     * test it first.
     */
    public boolean loaded;
    public boolean fromCache;
    public String lastAdExtra;
    public boolean showPreload;
    /**
     * -1 means no override. showInternal takes the style argument here and swaps it into adStyle
     * only for the length of that call when it is 0 or more.
     */
    public int showStyle = -1;
    public int cacheTimeLimit = 30;
    public boolean finished;
    /**
     * bidReported is written by reportBidResult. failReported and failReportedFinal make
     * onLoadFailed and onFinalFail run their work at most once per loader.
     */
    public boolean bidReported;
    public boolean failReported;
    public boolean failReportedFinal;
    /**
     * closed is set by AdCallback.onAdClosed, while isClosed reads closeMarked, which only
     * markClosed sets.
     */
    public boolean closed;
    public boolean closeMarked;
    public boolean openShare;
    /**
     * Changed by incrementReference and decrementReference and never drops below 0. prepareCache
     * preloads again only when a cache loader's count is above 1.
     */
    public int referenceCount;
    /**
     * The delay in milliseconds for both the load timeout (startLoad) and the request timeout
     * (scheduleTimeout).
     */
    public long bestWaiting;
    public int positionIndex;
    public ParentAd parentAd;
    public String uuid;
    public PriceParams priceParams;
    /**
     * Its shown field is set by markShowing and read by hasCacheGuardPassed.
     */
    public CacheGuard dialogState;
    public int sceneType;
    public AdResult<?> adResult;
    /**
     * Zero-based here, but buildReportParams reports it plus one.
     */
    public int loaderIndex;
    public long elapsedTime;
    /**
     * Bound to the main looper, so both timeout handlers run on the main thread. cancelTimeout
     * clears everything posted to it.
     */
    public final Handler mainHandler;
    /**
     * -99.0 is the "unset" value, tested by isEcpmUnset and buildPriceParams. setWaterfallEcpm
     * writes it only while it still holds that value.
     */
    public double waterfallEcpm;
    public String sourceSessionId;
    public boolean debugMode;
    /**
     * The third-party ecpm times 100000; for example 1.5 becomes 150000.0. It is not read in this
     * class.
     */
    public Double scaledEcpm;
    public boolean autoStrategy;
    /**
     * When not null, it replaces ecpm in getEcpmValue, buildReportParams and buildPriceParams. For
     * bidding and splash loaders it is the only value getEcpm returns.
     */
    public Double predictEcpm;
    /**
     * Set by bindAd. getLastAd and the static getCurrentAd return this field, while
     * getCurrentAdInfo returns lastAd.
     */
    @Nullable
    public AdInfo currentAd;
    /**
     * Set by toEntry when a cache or preload loader is reused. getCurrentAdInfo returns it.
     */
    public AdInfo lastAd;
    public AdLoader parentLoader;
    /**
     * Links loaders into a chain walked by findShowableLoader, getLastLoader and destroyLoader.
     * findTailLoader cuts a loop in this chain before walking it.
     */
    public AdLoader childLoader;
    public AdSpec adSpec;
    /**
     * Log tag, rebuilt in setParentAd as the parent's tag plus "_" and the platform.
     */
    public String tag = "ygsdk";
    public NativeInteractionDialog interactionDialog;
    /**
     * Lets destroyLoader recurse into childLoader only once per loader. A chain that loops back
     * therefore stops at the first loader it meets a second time.
     */
    public AtomicBoolean destroyed = new AtomicBoolean(false);
    public boolean markedHighest;
    public boolean extraFlag;
    public int extraValue;
    /**
     * Set to true in onFinalFail for S2S bidding loaders and not read here.
     */
    @Deprecated
    public boolean showPause;
    /**
     * 请求次数，避免重复调用load方法
     */
    public volatile int loadCount = 0;

    // 竞价状态标记：0x2 二价可展示，0x10 竞价结束，0x20 S2S 已加载
    public int stateFlags;

    /**
     * 已展示标记
     */
    public volatile boolean transferShown;
    // 加载状态标记：0x2 缓存加载器，0x4 需预加载，0x8 高价值池广告位，0x10 填充广告位，0x20 兜底池广告位
    public int loadFlags = 0;
    // 展示状态标记：0x1 已展示，0x4 素材重复
    public int showFlags = 0;
    public Application app;

    /**
     * The adConfig argument must not be null. adLoadParam is dereferenced throughout. callback may
     * be null because it is wrapped, and sourceInfo may be null.
     */
    public AdLoader(Context context, AdLoadParam adLoadParam,
                    PositionConfigBean.PositionConfigItem adConfig,
                    AdListener callback,
                    AdSourceInfo sourceInfo, String sceneAdId) {
        // State bit 0x1 is set from the start. The bits listed on stateFlags are added and removed
        // later by onFinalFail and onAdLoaded.
        this.stateFlags = 1;
        this.waterfallEcpm = -99.0;
        this.app = AppUtils.getApplication();
        this.context = context;
        this.adParam = adLoadParam;
        this.adType = adConfig.getAdType();
        // Platform code reports through this wrapper, so the loader's own bookkeeping runs before
        // and around the caller's listener. Clearing the wrapper's listener detaches the caller
        // without detaching the platform.
        this.callback = new AdCallback(callback);
        this.sourceInfo = sourceInfo;
        this.productAdId = adConfig.getAdProductID();
        this.sceneAdId = sceneAdId;
        this.vAdPositionId = adConfig.getVAdPosId();
        this.adStyle = adConfig.getAdStyle();
        this.errorClickRate = adConfig.getErrorClickRate();
        this.screenCountDown = adConfig.getScreenAdCountDown();
        this.adPositionId = adConfig.getAdId();
        this.bestWaiting = adConfig.getBestWaiting();
        this.autoStrategy = PositionConfigBean.isAutoStrategy(adConfig.getAutoStrategyType());
        this.adPosType = adConfig.getAdPositionType();
        this.recordShowCountKey = adConfig.getRecordShowCountKey();
        this.propertyType = adConfig.getProperty();
        this.openShare = adConfig.isOpenShare();
        this.ip = adConfig.getIp();

        // For example "111#222" gives "111" and "222". "111#" gives "111#" and "", because split
        // drops trailing empty strings and leaves only one part.
        String[] ids = splitAdId(adConfig.getAdId());
        adIdMain = ids[0];
        adIdSub = ids[1];

        strategyWait = 0;
        scaledEcpm = 100000d * (adConfig.getThirdEcpm() != null ? adConfig.getThirdEcpm() : 0);
        uuid = UUID.randomUUID().toString();
        // A third-party ecpm of 2.0 gives 2.0. A null or 0.0 value falls through to getRevealEcpm.
        this.ecpm = adConfig.getThirdEcpm() == null ? 0 : adConfig.getThirdEcpm();
        if (this.ecpm == 0) {
            this.ecpm = adConfig.getRevealEcpm();
        }

        this.priority = adConfig.getPriorityS();
        this.weight = adConfig.getWeightL();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Runs during construction, so an overriding getAdSourceType executes before the
        // subclass's own field initializers. It must not depend on subclass instance fields. A
        // loader that resolves to OTHER cannot be constructed.
        checkAdSourceType();

        StatParams statParams = new StatParams();
        statParams.setProductAdId(productAdId);
        statParams.setAdPosId(sceneAdId);
        statParams.setOpenShare(openShare);
        statParams.setSharePool(openShare);

        statParams.setCpAdPosId(adConfig.getCpAdPosId());
        statParams.setVAdPosId(adConfig.getVAdPosId());

        statParams.setVAdPosName(adConfig.getVadPosName());
        statParams.setAdPosName(adConfig.getAdPosName());
        statParams.setAdPositionType(adConfig.getAdPositionType());
        statParams.setAdPositionTypeName(adConfig.getAdPositionTypeName());
        statParams.setPlatform(adLoadParam.getPlatform());
        statParams.setAdPositionId(adPositionId);
        statParams.setAdPlatform("Mustang");
        statParams.setRequestAdPosId(sceneAdId);
        // Priority 0 marks a bidding loader, so it is reported as "bid" rather than a number.
        // isEnabled in WindControl uses the same test.
        statParams.setPriority(priority == 0 ? "bid" : String.valueOf(priority));
        statParams.setWeight(adConfig.getWeightL());
        statParams.setAdType(this.adType);
        // An adStyle of 0 or less is reported as an empty string.
        statParams.setAdStyle(this.adStyle > 0 ? String.valueOf(this.adStyle) : "");
        statParams.setUsePresetCache(adConfig.isUsePresetCache());
        // Loads whose source type is "commonad" are labeled as general ads; all others are labeled
        // as SDK ads.
        statParams.setAdCategory(TextUtils.equals(adLoadParam.getSourceType(), "commonad") ? "通用广告" : "SDK广告");
        Double thirdEcpm = adConfig.getThirdEcpm() != null ? adConfig.getThirdEcpm() : 0.0;
        statParams.setThirdEcpm(thirdEcpm);
        // Bidding (5) and splash (2) loaders report the raw third-party ecpm, which is 0.0 when
        // absent, instead of the reveal-ecpm fallback held in ecpm.
        if (propertyType != 5 && propertyType != 2) {
            statParams.setEcpm(ecpm);
        } else {
            statParams.setEcpm(thirdEcpm);
        }
        statParams.setLoadTag("1");
        statParams.setStgId(adConfig.getStgId());
        statParams.setStgName(adConfig.getStgName());
        statParams.setCrowdId(adConfig.getCrowdId());
        statParams.setModuleId(adConfig.getModuleId());
        statParams.setModuleName(adConfig.getModuleName());
        statParams.setAdTypeName(adConfig.getAdTypeName());
        statParams.setSdkVersionCode(this.getSdkVersionCode());
        statParams.setSdkVersionName(this.getSdkVersionName());
        statParams.setEcpmLimit(adConfig.getEcpmLimit());
        statParams.setMaxShowCount(adConfig.getMaxShowCount());

        statParams.setAutoStrategyId(adConfig.getAutoStrategyId());
        statParams.setAutoStrategyType(adConfig.getAutoStrategyType());
        statParams.setConfigAutoStrategyType(adConfig.getAutoStrategyType());
        statParams.setUseLocalStgReason(adConfig.getUseLocalStgReason());
        if (sourceInfo != null) {
            statParams.setSourceTag(sourceInfo.getSourceTag());
        }
        // One new id is shared by statParams and priceParams, and buildReportParams reports it
        // too.
        this.sourceSessionId = StatUtils.newSourceSessionId();
        statParams.setSourceSessionId(sourceSessionId);
        // Bid type is reported only for bidding and splash loaders. It is "c2c" when not
        // server-to-server. Otherwise it is "s2s", except "c2s" when ConfigManager enables c2s and
        // isRewardedAsS2S is true. For one source type, the server-to-server decision comes from
        // ConfigManager's bid type equal to 1 instead of isS2S. Like getAdSourceType, these
        // overridable calls run before subclass field initializers.
        if (isBiddingType() || isSplashType()) {
            boolean s2s;
            if (TextUtils.equals("GDT", adLoadParam.getSourceType())) {
                s2s = ConfigManager.getInstance().getGdtBidType() == 1;
            } else {
                s2s = isS2S();
            }
            if (!s2s) {
                statParams.setBidType("c2c");
            } else {
                if (ConfigManager.getInstance().isC2sEnabled()) {
                    if (isRewardedAsS2S()) {
                        statParams.setBidType("c2s");
                    } else {
                        statParams.setBidType("s2s");
                    }
                } else {
                    statParams.setBidType("s2s");
                }
            }
        }
        this.statParams = statParams;

        this.priceParams = new PriceParams();
        priceParams.setPlatform(adLoadParam.getPlatform());
        priceParams.setAdPosType(adPosType);
        priceParams.setEcpm(this.ecpm);
        priceParams.setStgId(adConfig.getStgId());
        priceParams.setSourceSessionId(sourceSessionId);
        priceParams.setAdPositionId(adPositionId);
        // Only position type 6 sets skipCache explicitly, to false. Other types keep whatever
        // PriceParams starts with.
        if (adPosType == 6) {
            priceParams.setSkipCache(false);
        }
        this.muted = adConfig.getMuted();
        this.shakeEnabled = adConfig.isShakeStatus();
        this.dialogState = new CacheGuard();
    }

    /**
     * Posted by startLoad to run after bestWaiting. S2S bidding loaders report 511 and all others
     * 500. onFinalFail and onLoadFailed run before timedOut is set because both return at once
     * when it is already true; setting it first would drop this failure report.
     */
    private void onLoadTimeout() {
        int code = 500;
        boolean isS2S = isBiddingType() && isS2S();
        code = isS2S ? 511 : code;
        String errorMsg = isS2S ? "S2S获取价格超时" : "广告源加载超时";
        AdReporter.recordResult(sessionId, adPositionId, adParam.getPlatform(), code, errorMsg);

        onFinalFail();
        onLoadFailed(code + "-" + errorMsg);
        timedOut = true;
        LogUtils.d(tag, "代码位[" + adPositionId + "],下标[" + positionIndex + "], 填充超时");
    }

    /**
     * Runs after the platform init callback and starts the subclass load, then records the load
     * start with AdReporter.
     */
    private void onInitResult(boolean success, String msg) {
        doLoad();
        AdReporter.recordLoadStart(sessionId, adPositionId, adParam.getPlatform());
    }

    /**
     * Posted by scheduleTimeout. It follows the same order as onLoadTimeout so its failure is
     * reported, but it always uses 500 and does not call AdReporter.recordResult.
     */
    private void onRequestTimeout() {
        onFinalFail();
        onLoadFailed("500-广告源加载超时");
        timedOut = true;
    }

    /**
     * 标记为本次请求的最高价代码位
     */
    public void markHighestEcpm() {
        this.markedHighest = true;
        LogUtils.d(tag, "标记代码位[" + getAdPositionId() + "]为本次请求的最高价/竟胜代码位，Ecpm：" + getEcpm());
    }

    /**
     * A no-op until the platform has set adResult. Only the first image URL is copied, and a null
     * or empty list leaves the image unset.
     */
    public final void fillDownloadInfo() {
        if (adResult == null) {
            return;
        }
        statParams.setAppName(adResult.getAppName());
        statParams.setAdTitle(adResult.getTitle());
        statParams.setAdDescription(adResult.getDescription());
        statParams.setIconUrl(adResult.getIconUrl());
        List<String> imageList = adResult.getImageUrls();
        if (imageList != null && imageList.size() > 0) {
            statParams.setImageUrl(imageList.get(0));
        }
    }

    /**
     * callback is an AdCallback after construction and after toEntry, so the error normally goes
     * to AdCallback.onShowFailed, which forwards it only to an AdShowListener. After resetLoader,
     * callback is null and the error is dropped.
     */
    public final void notifyShowError(AdError error) {
        if (callback == null) {
            return;
        }
        if (callback instanceof AdShowListener) {
            ((AdShowListener) callback).onShowFailed(error);
        } else {
            callback.onAdShowFailed();
        }
    }

    /**
     * Sets finished as well as the guard's shown flag, so a loader marked here counts as done even
     * if it never loaded.
     */
    public void markShowing() {
        dialogState.shown = true;
        finished = true;
    }

    /**
     * 标记为填充广告位
     */
    public void markAsFilling() {
        // The pool flags 0x8, 0x10 and 0x20 are kept mutually exclusive by the three mark
        // methods.
        clearLoadFlag(8);
        clearLoadFlag(32);
        addLoadFlag(16);
    }

    /**
     * LoopDetector returns two candidate nodes. When a loop is found, the childLoader of the first
     * non-null one is cleared, which breaks the cycle. Without that, getLastLoader would recurse
     * forever on a loop with no loaded loader. The result is the first loaded loader from here
     * down, or null.
     */
    public AdLoader findTailLoader() {
        long startNanos = System.nanoTime();
        AdLoader[] result = LoopDetector.findLoop(this);
        long elapsedNanos = System.nanoTime() - startNanos;
        LogUtils.d(tag, "检测链表闭环，耗时：" + elapsedNanos + "ns");
        if (result != null) {
            AdLoader adLoader = result[0] != null ? result[0] : result[1];
            if (adLoader != null) adLoader.setChildLoader(null);
        }
        return getLastLoader();
    }

    /**
     * Walks down childLoader and returns the first loader that is loaded. An S2S bidding loader
     * also counts while second-price bit 0x2 is set and finished bit 0x10 is not. Returns null
     * when the chain ends first. Recursion depth equals the number of loaders passed.
     */
    public AdLoader findShowableLoader() {
        if (loaded) {
            return this;
        } else if (isBiddingType() && isS2S() && isSecondPriceFlag() && !isFinalized()) {
            return this;
        }
        // 如果不满足二价展示条件，则继续查找子节点
        if (this.childLoader != null) {
            return childLoader.findShowableLoader();
        }
        return null;
    }

    /**
     * 标记为兜底池广告位
     */
    public void markAsFallbackPool() {
        // Each of the three pool-marking methods clears the other two pool bits before setting its
        // own.
        clearLoadFlag(8);
        clearLoadFlag(16);
        addLoadFlag(32);
    }

    /**
     * Despite the name, this returns the first loaded loader from here down, not the tail. It does
     * not check for loops.
     */
    public final AdLoader getLastLoader() {
        if (loaded) {
            return this;
        } else if (this.childLoader != null) {
            return childLoader.getLastLoader();
        } else {
            return null;
        }
    }

    /**
     * 如果广告请求时配置就设置了参数，优先使用，否则使用内部参数
     */
    public int getSdkVersionCode() {
        // A positive code from the request params wins. Otherwise the value comes from
        // CacheManager's cached info for the platform, and 0 if there is none.
        int configValue = adParam.getSdkVersionCode();
        if (configValue > 0) {
            return configValue;
        }
        if (cacheInfo == null) {
            cacheInfo = CacheManager.getVersionInfo(adParam.getPlatform());
        }
        return cacheInfo != null ? cacheInfo.getVersionCode() : 0;
    }

    /**
     * 填充自动策略埋点
     */
    public void fillStatistics(AdStatistics.StatisticsParams statisticsParams,
                               @Nullable BidResult.BidPrice priceResult) {
        // An empty filter name falls back to the default name. The bid-level range and the
        // bid-price range are filled only when their sources are present.
        String filterName = statisticsParams.filterName;
        if (TextUtils.isEmpty(filterName)) {
            filterName = statisticsParams.defaultFilterName;
        }
        statParams.setAutoFilterName(filterName);
        statParams.setAutoFilterType(statisticsParams.filterType);
        statParams.setAutoMinEcpm(statisticsParams.minEcpm);
        statParams.setAutoFilterValue(statisticsParams.filterValue);
        statParams.setAutoStrategyId(statisticsParams.strategyId);
        // An existing strategy type above 0 is kept. Otherwise 2 is used, so 0 becomes 2 and 1
        // stays 1.
        statParams.setAutoStrategyType(statParams.getAutoStrategyType() > 0 ? statParams.getAutoStrategyType() : 2);
        if (statisticsParams.bidInfo != null) {
            statParams.setAutoLevel(statisticsParams.bidInfo.getLevel());
            statParams.setAutoEcpmRange(statisticsParams.bidInfo.getMinEcpm(), statisticsParams.bidInfo.getMaxEcpm());
        }

        if (priceResult != null) {
            statParams.setBidPrice(priceResult.getPrice());
            statParams.setBidPriceRange(priceResult.getMinPrice(), priceResult.getMaxPrice());
        }
    }

    /**
     * Same order as getSdkVersionCode: the request params first, then CacheManager's info, then
     * "0".
     */
    public String getSdkVersionName() {
        String configValue = adParam.getSdkVersionName();
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        if (cacheInfo == null) {
            cacheInfo = CacheManager.getVersionInfo(adParam.getPlatform());
        }
        return cacheInfo != null ? cacheInfo.getVersionName() : "0";
    }

    public void setTransferShown(boolean transferShown) {
        // Show flag 0x1 is set for either argument and is not cleared by this class.
        this.transferShown = transferShown;
        addShowFlag(1);
    }

    /**
     * A null result from getAdSourceType falls back to SourceTypeResolver. Only OTHER is rejected;
     * a null result from the resolver passes.
     */
    public final void checkAdSourceType() {
        AdSourceType sourceType = getAdSourceType();
        if (sourceType == null) {
            sourceType = SourceTypeResolver.resolve(this);
        }
        if (sourceType == AdSourceType.OTHER) {
            LogUtils.error(tag, "需重写 getAdSourceType() 方法");
            throw new NullPointerException("需重写 getAdSourceType() 方法");
        }
    }

    /**
     * Builds a new map on each call. reportVideoStateInternal and AdCallback.onAdClosed merge it
     * into their events.
     */
    public Map<String, Object> buildReportParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_sdk_version_name", this.getSdkVersionName());
        params.put("ad_sdk_version_code", this.getSdkVersionCode());
        // Reported one-based, so loaderIndex 0 becomes 1.
        params.put("ad_loader_index_int", this.loaderIndex + 1);
        // predictEcpm wins over ecpm. The key is left out when both are null.
        if (predictEcpm != null) {
            params.put("ad_ecpm_number", predictEcpm);
        } else if (ecpm != null) {
            params.put("ad_ecpm_number", ecpm);
        }
        params.put("source_session_id", sourceSessionId);
        params.put("ad_pos_type", statParams.getAdPosType());
        AdSourceType sourceType = getAdSourceTypeOrDefault();
        if (sourceType != null) {
            params.put("ad_source_type", sourceType.getType());
        }

        if (statParams.getCheckSameResource() != null) {
            params.put("check_same_resource", statParams.getCheckSameResource());
        }
        if(statParams.getAdPosName() != null){
            params.put("adpos_name", statParams.getAdPosName());
        }

        return params;
    }

    /**
     * 标记为高价值池广告位
     */
    public void markAsHighValuePool() {
        clearLoadFlag(16);
        clearLoadFlag(32);
        addLoadFlag(8);
    }

    /**
     * S2S流程，本次对比竞败
     */
    public void onBidLost(AdLoader targetAdLoader) {
        // targetAdLoader is dereferenced while building the log message, so it must not be null
        // here. onBidWon, by contrast, accepts null.
        LogUtils.d(tag, "平台：" + getAdParam().getPlatform() + "，代码位：" + adPositionId + " 竞价失败，ecpm：" + getEcpm()
                + "，比不过的平台：" + targetAdLoader.getAdParam().getPlatform() + "，比不过的代码位：" + targetAdLoader.getAdPositionId() +
                "， ecpm：" + targetAdLoader.getEcpm());
        reportBidCompare(false, targetAdLoader);
    }

    /**
     * S2S流程，本次对比竞胜
     */
    public void onBidWon(AdLoader loser) {
        if (loser != null) {
            LogUtils.d(tag, "平台：" + getAdParam().getPlatform() + "，代码位：" + adPositionId + " 竞价成功，ecpm：" + getEcpm()
                    + "，二价的代码位平台：" + loser.getAdParam().getPlatform() + "，二价的代码位：" + loser.getAdPositionId() +
                    "，ecpm：" + loser.getEcpm());
        } else {
            LogUtils.d(tag, "平台：" + getAdParam().getPlatform() + "，代码位：" + adPositionId + " 竞价成功，ecpm：" + getEcpm()
                    + "，无二价的代码位");
        }
        reportBidCompare(true, loser);
    }

    public boolean hasCacheGuardPassed() {
        return dialogState != null && dialogState.shown;
    }

    /**
     * 标记为缓存加载器
     */
    public final void markAsCacheLoader() {
        // Clears bit 0x1 and sets 0x2. From then on startLoad refuses to load, toEntry rebinds the
        // loader, and showInternal may hand off to parentAd.showNext.
        clearLoadFlag(1);
        addLoadFlag(2);
    }

    /**
     * autoStrategyType is written last, so the config bean's value wins over anything
     * applyPositionConfig set.
     */
    public void applyConfig(PositionConfigBean configBean) {
        StatUtils.applyPositionConfig(statParams, configBean);
        statParams.setConfigFromCache(configBean.isConfigFromCache());
        statParams.setAlgStrategy(configBean.isAlgStrategy());
        statParams.setPredictEcpmMap(configBean.getPredictEcpmMap());
        statParams.setPredictId(configBean.getPredictId());
        statParams.setAutoStrategyType(configBean.getAutoStrategyType());
    }

    /**
     * Completes synchronously when adParam is null or already initialised. Otherwise the init
     * check is repeated inside a lock on the platform string instance, so only one thread running
     * under that lock calls init. Callers arriving later see isInited and are called back at once.
     * When init does run, adParam.init is handed the callback to report its result.
     */
    public final void initAdSource(AdLoadParam.AdInitCallback callback) {
        // Falls back to the application when context has already been cleared by destroyLoader or
        // resetLoader.
        Context appContext = context != null ? context.getApplicationContext() : AppUtils.getApplication();

        if (adParam != null) {
            AdSourcePreparer.prepare(adParam);
        }
        if (adParam == null || adParam.isInited()) {
            callback.onInitResult(true, null);
        } else {
            synchronized (adParam.getPlatform()) {
                if (!adParam.isInited()) {
                    LogUtils.i("ygsdk_AD_LOAD", adParam.getPlatform() + " init begin");
                    adParam.init(appContext, AppUtils.getSdkParams(), callback);
                    LogUtils.i("ygsdk_AD_LOAD", adParam.getPlatform() + " init end");
                } else {
                    callback.onInitResult(true, null);
                }
            }
        }
    }

    /**
     * First write wins: setting 3.0 and then 5.0 leaves 3.0. Passing -99.0 leaves the value unset.
     */
    public void setWaterfallEcpm(double ecpm) {
        if (this.waterfallEcpm == -99.0) {
            this.waterfallEcpm = ecpm;
        }
    }

    /**
     * Runs after a non-preload show to decide what to refill. Fallback-pool and high-value-pool
     * loaders only refill their own pools. Other loaders check the normal pool, then the shared
     * pool, then the fill and reference-count rules, and finally ask CompareManager to compare
     * cached prices for the ad.
     */
    public void prepareCache(String adSourceType) {
        LogUtils.d(tag, "检查是否需要展示后预加载");
        // The fallback pool is refilled unconditionally, and the method returns before any cache
        // price comparison.
        if (isFallbackPool()) {
            LogUtils.error(tag, "positionId：" + adPositionId + "，此AdLoader是 [兜底广告位] 缓存");
            PreloadManager.getInstance().preloadFallbackPool();
            return;
        } else if (isHighValuePool()) {
            LogUtils.error(tag, "positionId：" + adIdMain + "，此AdLoader是 [高价值广告位] 缓存");
            // The high-value pool is preloaded only when it holds nothing of this ad source type.
            if (!AdPoolManager.getHighValuePool().hasCache(adSourceType)) {
                LogUtils.d(tag, "positionId：" + adPositionId + "，[高价值广告位] 类型-[" + adSourceType + "] 缓存为空，开始《预加载》高价值广告池");
                PoolManager.getInstance().preloadHighValuePool(adSourceType);
            }
            return;
        }
        LogUtils.d(tag, "非 高价池/兜底池 广告展示，不需要填充对应缓存池");
        // Prefers getCurrentAdInfo, which is lastAd as set by toEntry, over getLastAd, which is
        // currentAd as set by bindAd.
        AdInfo lastAd = null;
        if (getCurrentAdInfo() != null) {
            lastAd = getCurrentAdInfo();
        } else if (getLastAd() != null) {
            lastAd = getLastAd();
        }
        // 先检查普通缓存池
        AdLoader tmpAd;
        if (lastAd != null) {
            // A loader already waiting in the normal pool under this ad's key means no refill is
            // needed; only the price comparison below runs.
            tmpAd = AdPoolManager.getNormalPool().getLoader(lastAd.getPoolKey());
            LogUtils.d(tag, "当前普通缓存池有无缓存代码位：" + (tmpAd != null));
            if (tmpAd == null) {
                // The shared-pool preload check happens whenever the normal pool is empty, before
                // and independent of the fill decision below.
                if (!AdPoolManager.getSharedPool().isNotEmpty(lastAd.getPoolKey(), lastAd.getSharedPoolKey())) {
                    LogUtils.d(tag, "开始检查是否共享池展示后预加载");
                    CompareManager.getInstance().checkSharedPreload(parentAd);
                } else {
                    LogUtils.d(tag, "对应共享池不为空，不需要预加载填充共享池");
                }

                Double baseEcpm = ConfigManager.getFillEcpmThreshold();
                double baseDouble = baseEcpm != null ? baseEcpm : 0;
                // A null threshold counts as 0. For example, with openShare on, ecpm 5.0 and
                // threshold 3.0 the ad qualifies; with ecpm 2.0 it does not.
                boolean meetAdFill = this.isHighPriority() && (getEcpmValue() >= baseDouble);
                if (isFilling() || meetAdFill) {
                    LogUtils.d(tag, "检查共享广告引用计数");
                    boolean cacheEmpty = !AdPoolManager.getSharedPool().hasAvailable(lastAd.getSharedPoolKey(), sceneAdId, vAdPositionId);
                    LogUtils.d(tag, "检查共享池是否还有可用缓存 " + !cacheEmpty);
                    if (cacheEmpty) {
                        LogUtils.d(tag, "检查当前广告是否之前从缓存里拿出来的 " + isCacheLoader());
                        if (isCacheLoader()) {
                            // A reference count above 1 means other requests still use this cached
                            // ad, so a refill is requested. The request goes to the ad's own
                            // parent when there is an ad, and to this loader's parentAd otherwise.
                            if (referenceCount > 1) {
                                LogUtils.d(tag, "检查当前广告 " + adPositionId + " 缓存引用计数：" + referenceCount + ((referenceCount > 1) ? ", 判断引用计数大于1，需要展示后预填充" : ""));
                                if (this.getLastAd() != null) {
                                    CompareManager.getInstance().preloadAfterShow(getLastAd().getParentAd(), false);
                                } else {
                                    CompareManager.getInstance().preloadAfterShow(parentAd, false);
                                }
                                return;
                            }
                            LogUtils.d(tag, "positionId：" + adIdMain + "，此AdLoader是缓存的，判断下引用依数，小于等于1，不需要预加载");
                        } else {
                            LogUtils.d(tag, "实时请求的广告，不需要预加载，引用计数: " + referenceCount);
                        }
                    } else {
                        LogUtils.d(tag, "对应共享池里还有广告可用，不需要预加载");
                    }
                } else if (isPreloadRequested()) {
                    LogUtils.d(tag, "positionId：" + adIdMain + "，此AdLoader是虚拟位加载的广告位给物理位使用，尝试进行预加载");
                    CompareManager.getInstance().preloadAfterShow(parentAd, false);
                    return;
                }
            } else {
                LogUtils.d(tag, "对应普通池不为空，不需要展示预加载");
            }
        }
        // Reached only when no branch above returned early.
        if (lastAd != null) {
            LogUtils.d(tag, "开始执行缓存比价逻辑");
            CompareManager.getInstance().compareCachePrice(lastAd);
        }
    }

    /**
     * 释放加载器持有的资源，并销毁子加载器
     */
    public void destroyLoader() {
        // Dismisses any interaction dialog, swallowing its exceptions. It also drops the context,
        // the caller listener, the adResult listener and sourceInfo, destroys the child chain
        // once, and then releases lifecycle registration.
        LogUtils.i(this.tag, this + "positionId：" + adIdMain + "执行 destroy");
        try {
            if (interactionDialog != null) {
                LogUtils.i(this.tag, "positionId：" + adIdMain + "开始关闭插屏自渲染弹窗");
                interactionDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        context = null;
        if (callback instanceof AdCallback) {
            ((AdCallback) callback).listener = null;
        }
        if (adResult != null) {
            adResult.setListener(null);
        }
        // The child is destroyed only on this loader's first destroy. A repeat call still clears
        // fields but does not recurse.
        if (destroyed.compareAndSet(false, true) && childLoader != null) {
            childLoader.destroyLoader();
        }
        sourceInfo = null;
        releaseLifecycle();
    }

    /**
     * Detaches the caller and result listeners as destroyLoader does, but keeps the context, the
     * child chain and lifecycle registration.
     */
    public void releaseCallbacks() {
        if (callback instanceof AdCallback) {
            ((AdCallback) callback).listener = null;
        }
        if (adResult != null) {
            adResult.setListener(null);
        }
    }

    /**
     * Called by showInternal after attachActivity, once the loader is loaded and not yet shown.
     */
    public abstract void showAd(Activity activity);

    /**
     * Called from onInitResult once platform init reports back. It must end in an AdCallback
     * onAdLoaded or onAdFailed call, or the timeout from startLoad reports a failure.
     */
    public abstract void doLoad();

    /**
     * parentAd must not be null, because its tag is read to rebuild this loader's tag.
     */
    public void setParentAd(ParentAd parentAd) {
        this.parentAd = parentAd;
        tag = parentAd.tag + "_" + adParam.getPlatform();
    }

    public void reportSuccess() {
        if (getAdParam() != null) {
            StatUtils.reportLoadResult(statParams, 200, "");
        }
    }

    /**
     * Errors while building or sending the report are printed, not propagated. Nothing is sent
     * when adParam is null.
     */
    public final void reportVideoStateInternal(String state) {
        if (getAdParam() != null) {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("videoState", state);
                if (buildReportParams() != null) {
                    params.putAll(buildReportParams());
                }
                AdEventReporter.getInstance(app).reportVideoState(sceneAdId, getAdParam().getPlatform(), adPositionId, adStyle, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the position fields of params for the ad being reported: the given ad, or getLastAd
     * when none is given. It also replaces this loader's sourceInfo with the ad's when the ad has
     * one. The position names and source code are set only when a position config exists for the
     * ad's position id. Finally, fixCacheAdStyle may change adStyle.
     */
    public final void fillSessionInfo(StatParams params, AdInfo adInfo) {
        String adPositionId = null;
        String vAdPosId = null;
        if (adInfo != null) {
            if (adInfo.getSourceInfo() != null) {
                sourceInfo = adInfo.getSourceInfo();
                params.setSourceTag(sourceInfo.getSourceTag());
            }
            adPositionId = adInfo.getVAdPosId();
            vAdPosId = adInfo.getAdPosId();
            params.setSourceProductId(adInfo.getSourceProductId());
        } else {
            AdInfo tmpAdInfo = getLastAd();
            if (tmpAdInfo != null) {
                adPositionId = tmpAdInfo.getVAdPosId();
                vAdPosId = tmpAdInfo.getAdPosId();
                if (tmpAdInfo.getSourceInfo() != null) {
                    sourceInfo = tmpAdInfo.getSourceInfo();
                    params.setSourceTag(sourceInfo.getSourceTag());
                }
            }
        }
        LogUtils.d(tag, "当前广告的 req_session_id： " + params.getReqSessionId());
        // The original position id is read before it is overwritten, so it can be kept as the
        // origin.
        String originAdPosId = params.getAdPosId();
        PositionConfigBean configBean = AdConfigStore.getPositionConfig(vAdPosId);
        params.setAdPosId(vAdPosId);
        if (configBean != null) {
            params.setAdPosName(configBean.getAdPosName());
            params.setVAdPosId(configBean.getVAdPosId());
            params.setCpAdPosId(configBean.getCpAdPosId());
            params.setVAdPosName(configBean.getVadPosName());
            params.setOriginAdPosId(originAdPosId);
            // Filling loaders report 0 when sceneAdId equals the ad's position id. Otherwise they
            // report 2 when vAdPositionId is empty or differs from the ad's virtual id, else 1.
            // For example, sceneAdId "A" and ad position "A" give 0.
            int sourceType = 1;
            if (isFilling()) {
                if (sceneAdId.equals(vAdPosId)) {
                    sourceType = 0;
                } else if (TextUtils.isEmpty(vAdPositionId) || !vAdPositionId.equals(adPositionId)) {
                    sourceType = 2;
                }
                params.setAdSourceFrom(sourceType);
            } else if (isHighValuePool()) {
                params.setAdSourceFrom(3);
            } else if (isFallbackPool()) {
                params.setAdSourceFrom(4);
            } else if (!TextUtils.isEmpty(vAdPositionId) && !sceneAdId.equals(vAdPosId)) {
                params.setAdSourceFrom(1);
            } else {
                params.setAdSourceFrom(0);
            }
        }
        fixCacheAdStyle();
    }

    /**
     * adObject must not be null. The first matching origin sets the load tag, in this order:
     * normal cache 2, shared 3, high-value 6, fallback 4, filled 5, preload 7, and 1 otherwise.
     */
    public void bindAd(AdInfo adObject, String sessionId) {
        this.currentAd = adObject;

        if (adObject.isFromNormalCache()) {
            statParams.setLoadTag("2");
        } else if (currentAd.isFromSharedCache()) {
            statParams.setLoadTag("3");
        } else if (currentAd.isFromHighValueCache()) {
            statParams.setLoadTag("6");
        } else if (currentAd.isFromFallbackCache()) {
            statParams.setLoadTag("4");
        } else if (currentAd.isFilledAd()) {
            statParams.setLoadTag("5");
        } else if (currentAd.isPreloadAd()) {
            statParams.setLoadTag("7");
        } else {
            statParams.setLoadTag("1");
        }
        statParams.setAdHash(adObject.hashCode());
        statParams.setSourceProductId(currentAd.getSourceProductId());
        statParams.setShowIndex(currentAd.getShowIndex(sessionId));
        statParams.setCacheTime(currentAd.getCacheTime());
    }

    /**
     * 只有自动策略开启后才上报自动策略埋点
     */
    public void reportBidStatistics(boolean succ) {
        if (autoStrategy) {
            if (isBiddingType() || isSplashType()) {
                long start = System.currentTimeMillis();
                double ecpm = succ ? getEcpm() : 0d;
                double retMinEcpm = (succ ? getEcpm() : -1d);
                String platform = getAdParam() != null ? getAdParam().getPlatform() : "EMPTY";
                AdStatistics.StatisticsParams params = AdStatistics.buildAutoStatistics(statParams.getAutoStrategyId(), statParams.getStgId(), statParams.getAdPosType(), ecpm, platform);
                if (LogUtils.isDebug()) {
                    LogUtils.d(tag, "Bidding代码位[" + getAdPositionId() + "]加载" + (succ ? "成功" : "失败") +
                            "，补充自动策略埋点：" + JSON.toJSONString(params));
                }
                // The minimum is overwritten after the params are built, so the debug log above
                // shows the built value, not this one.
                params.minEcpm = retMinEcpm;
                new AdInfo.StatBuilder(getLastAd()).fill(params);
                fillStatistics(params, null);
                LogUtils.d(tag, "fixBidAutoStatistics 方法耗时：" + (System.currentTimeMillis() - start) + "ms");
            }
        }
    }

    // 修正缓存的广告 adStyle 为其所属广告位自己的配置
    public final void fixCacheAdStyle() {
        // The replacement style comes from the first ad config item of the ad's own position
        // config, or else from its first bid config. Only values above 0 are applied. The change
        // persists, because showInternal saves adStyle only after this has run.
        AdInfo adInfo = getCurrentAdInfo();
        String cacheVAdPosId = "";
        int cacheAdStyle = -1;
        if (adInfo != null) {
            cacheVAdPosId = adInfo.getAdPosId();
            PositionConfigBean cacheConfig = AdConfigStore.getPositionConfig(cacheVAdPosId);
            if (cacheConfig != null) {
                if (cacheConfig.getAdConfig() != null && cacheConfig.getAdConfig().size() > 0) {
                    PositionConfigBean.PositionConfigItem adConfig1 = cacheConfig.getAdConfig().get(0);
                    cacheAdStyle = adConfig1.getAdStyle();
                } else if (cacheConfig.getBidConfigs() != null && cacheConfig.getBidConfigs().size() > 0) {
                    cacheAdStyle = cacheConfig.getBidConfigs().get(0).getAdStyle();
                }
            }
        }
        if (cacheAdStyle > 0) {
            LogUtils.d(tag, "修正缓存广告 positionId：" + adPositionId + "，广告位Id: " + sceneAdId + ", adStyle：" + adStyle +
                    ", 为当前广告位自己的配置, 广告位Id: " + cacheVAdPosId + ", adStyle: " + cacheAdStyle);
            statParams.setAdStyle(String.valueOf(cacheAdStyle));
            adStyle = cacheAdStyle;
        }
    }

    /**
     * When neither branch applies, the ecpm set in the constructor stays. For example, an unset
     * waterfall price with predictEcpm 4.0 gives 4.0.
     */
    public PriceParams buildPriceParams() {
        // meteor 平台已设置瀑布流价格时使用该价格，否则使用预估价格
        // Mutates and returns the shared priceParams instance. The waterfall price is used only
        // for "meteor" once it has been set.
        if (getAdParam() != null && "meteor".equals(getAdParam().getPlatform()) && waterfallEcpm != -99.0) {
            priceParams.setEcpm(waterfallEcpm);
        } else if (predictEcpm != null) {
            priceParams.setEcpm(predictEcpm);
        }

        priceParams.setAdSourceType(getAdSourceTypeOrDefault());
        priceParams.setLoadMode(getStatParams().getLoadMode());
        return priceParams;
    }

    /**
     * A style of 0 or more replaces adStyle for this call, and the saved value is restored at the
     * end of every branch. An unloaded or already shown loader either hands off to
     * parentAd.showNext, when it is a cache loader, or reports error 503. A shown loader hands off
     * only when the call is not a preload. Otherwise the ad is shown and recorded.
     */
    public void showInternal(Activity activity, int style, boolean preload) {
        this.showPreload = preload;
        showStyle = style;
        // Runs before adStyle is saved, so a style corrected by fixCacheAdStyle survives the
        // restore at the end.
        fillCurrentStatistics(statParams);
        int savedAdStyle = adStyle;
        if (showStyle >= 0) {
            adStyle = showStyle;
        }
        if (loaded) {
            if (transferShown) {
                LogUtils.infoIfEnabled(tag, toString() + "cur adLoader hasTransferShow, showNext productADId：" +
                        productAdId + "，sceneAdId:" + sceneAdId + ",positionId:" + adPositionId, debugMode);
                if (isCacheLoader() && parentAd != null && !preload) {
                    parentAd.showNext(activity, style);
                } else {
                    AdError error = new AdError();
                    error.setCode(503);
                    error.setMessage("该广告位已经展示过了");
                    notifyShowError(error);
                }
            } else {
                // Set before showAd, so a second call, or a duplicate material already marked by
                // AdCallback, takes the already-shown branch instead of displaying again.
                transferShown = true;
                String adSourceType = null;
                if (currentAd != null) {
                    adSourceType = currentAd.getPoolType();
                    ShowDelegate.create(this, currentAd, tag).bind(statParams, this);
                    LogUtils.d(tag, "AdLoader 广告位：" + getSceneAdId() + ", 代码位：" + getAdPositionId() + " 广告完成出池，准备展示");
                    LogUtils.infoIfEnabled(tag, toString() + " doShow productADId：" + productAdId + "，sceneAdId:" + sceneAdId + ",positionId:" + adPositionId, debugMode);
                    if (parentAd != null) {
                        LogUtils.infoIfEnabled(tag, parentAd.name + "AdLoader开始展示，positionId：" + adPositionId, debugMode);
                    } else {
                        LogUtils.infoIfEnabled(tag, "AdLoader开始展示，positionId：" + adPositionId, debugMode);
                    }
                }
                AdInfo showNextAdObject;
                // Same preference as prepareCache: lastAd from toEntry first, then currentAd.
                if (getCurrentAdInfo() != null) {
                    showNextAdObject = getCurrentAdInfo();
                } else {
                    showNextAdObject = getLastAd();
                }
                if (showNextAdObject != null) {
                    // The request index is keyed by the parent's session when the ad has a parent,
                    // and by the ad's own session otherwise.
                    if (showNextAdObject.getParentAd() != null) {
                        statParams.setRequestIndex(showNextAdObject.getRequestIndex(showNextAdObject.getParentAd().getSessionId()));
                    } else {
                        statParams.setRequestIndex(showNextAdObject.getRequestIndex(showNextAdObject.getSessionId()));
                    }
                }
                attachActivity(activity);
                // 执行广告展示逻辑
                showAd(activity);
                ShowRecorder.getInstance().record(sessionId, sourceSessionId, adPosType);
                if (sourceInfo != null) {
                    registerLifecycle(sourceInfo.getPosId(), adPosType, new AdSourceType[]{AdSourceType.BANNER, AdSourceType.FEED});
                }
                // Preload shows skip the cache refill logic.
                if (!preload) {
                    prepareCache(adSourceType);
                }

                AdShowHelper.onAdShow(activity, getEcpmValue());
                String platform = getAdParam().getPlatform();
                // Priority 0 is treated as bidding when asking whether repeat-material control is
                // on. When it is on, this material is recorded as shown on the position.
                if (WindControl.isEnabled(platform, adPosType, priority == 0)) {
                    WindControl.record(platform, getAdPositionId(), statParams.getMaterialId());
                    LogUtils.d("ygsdk_WIND_CONTROL", "当前广告位[" + adPositionId + "]，素材id：" + statParams.getMaterialId() + ", 记录成功");
                    WindControl.onShow(activity, platform, statParams.getMaterialId(), adPositionId, adPosType, priority == 0);
                } else {
                    LogUtils.d("ygsdk_WIND_CONTROL", "服务端未开启[" + platform + "]该类型[" + adPosType + "]的" + (priority == 0 ? "Bid" : "瀑布流") + "素材重复控制");
                }
            }
        } else {
            LogUtils.infoIfEnabled(tag, toString() + " showNext productADId：" + productAdId + "，sceneAdId:" + sceneAdId + ",positionId:" + adPositionId, debugMode);
            if (isCacheLoader() && parentAd != null) {
                parentAd.showNext(activity, style);
            } else {
                AdError error = new AdError();
                error.setCode(503);
                error.setMessage("该广告位已经展示过了");
                notifyShowError(error);
            }
        }
        adStyle = savedAdStyle;
    }

    /**
     * bidReported is set even when the method returns early. A copy of statParams is reported, so
     * the shared one is untouched, though fillSessionInfo on the copy can still change sourceInfo
     * and adStyle.
     */
    public void reportBidResult(AdInfo targetAdInfo, String error) {
        bidReported = true;
        if (targetAdInfo == null || getAdParam() == null) {
            return;
        }
        Pair<Integer, String> pair = parseErrorCode(error);
        int code = pair.first;
        String reason = pair.second;
        StatParams statParams = this.statParams.copy();
        fillSessionInfo(statParams, targetAdInfo);
        statParams.setTransferType(getTransferType());
        statParams.setSceneType(getSceneType());
        statParams.setFinishTime(SystemClock.uptimeMillis());
        StatUtils.reportBidResult(statParams, targetAdInfo.getReportTag(), code, reason);
    }

    /**
     * cancelTimeout clears every pending callback first, including the load timeout from
     * startLoad, so only this request timeout stays pending.
     */
    public void scheduleTimeout() {
        cancelTimeout();
        mainHandler.postDelayed(this::onRequestTimeout, bestWaiting);
    }

    // 使用广告平台提供或者默认的来源类型
    public final AdSourceType getAdSourceTypeOrDefault() {
        // Unlike checkAdSourceType, this never throws. It may return OTHER or null.
        AdSourceType sourceType = getAdSourceType();
        if (sourceType == null) {
            sourceType = SourceTypeResolver.resolve(this);
        }
        return sourceType;
    }

    public void decrementReference() {
        this.referenceCount--;
        if (this.referenceCount < 0)
            this.referenceCount = 0;
    }

    /**
     * Detaches the loader from its previous caller and parent and marks it as a cache loader for
     * reuse. The load tag is recomputed in the same order as bindAd, with reused ads getting 0.
     * When no origin matches, it stays 1.
     */
    public AdLoader resetLoader() {
        context = null;
        if (adResult != null) {
            adResult.setListener(null);
        }
        if (callback instanceof AdCallback) {
            ((AdCallback) callback).listener = null;
        }
        callback = null;
        parentAd = null;
        sourceInfo = null;
        markAsCacheLoader();
        getStatParams().setLoadTag("1");

        if (currentAd != null) {
            if (this.currentAd.isFromNormalCache()) {
                getStatParams().setLoadTag("2");
            } else if (this.currentAd.isFromSharedCache()) {
                getStatParams().setLoadTag("3");
            } else if (this.currentAd.isFromHighValueCache()) {
                getStatParams().setLoadTag("6");
            } else if (this.currentAd.isFromFallbackCache()) {
                getStatParams().setLoadTag("4");
            } else if (this.currentAd.isFilledAd()) {
                getStatParams().setLoadTag("5");
            } else if (this.currentAd.isPreloadAd()) {
                getStatParams().setLoadTag("7");
            } else if (this.currentAd.isReused()) {
                getStatParams().setLoadTag("0");
            }
        }
        return this;
    }

    /**
     * Only cache or preload-requested loaders are rebound to the new context, listener, source and
     * cached ad. Other loaders only get the request session id.
     */
    public AdLoader toEntry(Context context, AdInfo cacheInfo, AdSourceInfo adSourceInfo, String reqSessionId, AdShowListener callback) {
        LogUtils.d(tag, "AdLoader.toEntry, req_session_id " + reqSessionId + ", session_id " + sessionId);
        statParams.setReqSessionId(reqSessionId);
        if (isCacheLoader() || isPreloadRequested()) {
            this.context = context;
            AdCallback adCallback = new AdCallback(callback);
            this.callback = adCallback;
            if (adResult != null) {
                adResult.setListener(adCallback);
            }
            this.sourceInfo = adSourceInfo;
            this.lastAd = cacheInfo;
            if (isHighValuePool() && lastAd != null) {
                // The cache position id comes from the cacheInfo argument, which lastAd now holds.
                statParams.setCachePosId(cacheInfo.getAdPosId());
            }
        }
        return this;
    }

    /**
     * 只有非 S2S 的 bidding 流程才上报竞价对比结果
     *
     * @param result         是否竞胜
     * @param targetAdLoader 对比的代码位
     */
    public void reportBidCompare(boolean result, AdLoader targetAdLoader) {
        // The target's getEcpmValue is sent in hundredths and truncated, so 1.239 becomes 123. A
        // null target sends 0.
        if (isBiddingType() && !isS2S()) {
            int targetEcpm = targetAdLoader != null ? (int) (targetAdLoader.getEcpmValue() * 100) : 0;
            StatUtils.reportBidCompare(statParams, result, targetEcpm);
        }
    }

    /**
     * Splits "code-message" into an int and the text after the first dash that is not leading.
     * "500-timeout" gives (500, "timeout"), and "12-a-b" gives (12, "a-b"). Leading dashes are
     * stripped and a single minus sign is restored, so "-1-bad" gives (-1, "bad"). Empty input, or
     * a code that does not parse such as "abc", gives -500.
     */
    public final Pair<Integer, String> parseErrorCode(String error) {
        int code;
        String desc;

        if (TextUtils.isEmpty(error)) {
            code = -500;
            desc = "";
        } else {
            String errorCode = error;
            String errMsg = "";
            String dash = "-";

            int beginIndex = error.indexOf(dash);
            boolean negative = beginIndex == 0;

            while (beginIndex == 0) {
                errorCode = errorCode.replaceFirst(dash, "");
                beginIndex = errorCode.indexOf(dash);
            }

            if (beginIndex >= 0) {
                errMsg = errorCode.substring(beginIndex + 1);
                errorCode = (negative ? dash : "") + errorCode.substring(0, beginIndex);
            } else {
                errorCode = (negative ? dash : "") + errorCode;
            }

            try {
                code = Integer.parseInt(errorCode);
                desc = errMsg;
            } catch (Exception ignored) {
                code = -500;
                desc = errMsg;
            }
        }

        return new Pair<>(code, desc);
    }

    /**
     * A string without '#' comes back as itself plus "". More than two parts are returned whole,
     * and the constructor uses only the first two.
     */
    public String[] splitAdId(String input) {
        if (TextUtils.isEmpty(input) || !input.contains("#")) {
            return new String[]{input, ""};
        }
        String[] split = input.split("#");
        if (split.length > 1) {
            return split;
        }
        return new String[]{input, ""};
    }

    /**
     * predictEcpm wins for every loader, and null values count as 0. For example, a bidding loader
     * with ecpm 2.0 and no prediction gets 2.0 here but 0 from getEcpm.
     */
    public double getEcpmValue() {
        if (predictEcpm == null) {
            return ecpm == null ? 0 : ecpm;
        }
        return predictEcpm;
    }

    /**
     * Bidding (5) and splash (2) loaders use only predictEcpm. Others use only ecpm. A null value
     * gives 0.
     */
    public double getEcpm() {
        if (propertyType == 5 || propertyType == 2) {
            return predictEcpm == null ? 0 : predictEcpm;
        }
        return ecpm == null ? 0 : ecpm;
    }

    /**
     * The download type and title are included only once the platform has set adResult. The
     * adPlatform label is fixed.
     */
    public Map<String, Object> buildExtraParams() {
        Map<String, Object> map = new HashMap<>();
        if (adResult != null) {
            map.put("ad_down_type", adResult.getDownloadType());
            map.put("ad_title_name", adResult.getTitle());
        }
        map.put("adPlatform", "Mustang");

        return map;
    }

    /**
     * 用来统计场景区别
     */
    public final String getTransferType() {
        boolean matched = !isCacheLoader();
        if (sessionId != null && lastAd != null && lastAd.getParentAd() != null
                && sessionId.equals(lastAd.getParentAd().getSessionId())) {
            matched = true;
        }
        return matched ? (showPreload ? "3" : "1") : (showPreload ? "2" : "0");
    }

    public void startLoad() {
        LogUtils.infoIfEnabled(tag, toString() + " load productADId：" + productAdId + "，sceneAdId:" + sceneAdId + ",positionId:" + adPositionId, debugMode);
        // Cache loaders and loaders that already passed the limit check fail at once with 9999.
        if (isCacheLoader()) {
            onFinalFail();
            onLoadFailed("9999-loader为缓存版本，实例多次加载");
            return;
        } else if (loadCount >= 1) {
            onFinalFail();
            onLoadFailed("9999-loader实例多次加载");
            return;
        }
        // The timeout is posted before the limit check. A limited load calls onFinalFail, and that
        // cancels the timeout.
        mainHandler.postDelayed(this::onLoadTimeout, bestWaiting);
        LogUtils.d(tag, "代码位[" + adPositionId + "],下标[" + positionIndex + "], 设置超时：" + bestWaiting + "ms");
        // 加载开始时间
        statParams.setLoadStartTime(SystemClock.uptimeMillis());
        // A non-zero code means the load is refused and reported as limited, without a call to
        // onLoadFailed.
        int code = AdReporter.checkLoadLimit(adPositionId,
                adParam.getPlatform(),
                statParams.getLimitKey(),
                this.propertyType == 5 || this.propertyType == 2,
                statParams.getThirdEcpm() == 0);
        if (code != 0) {
            statParams.setFinishTime(SystemClock.uptimeMillis());
            StatUtils.reportLoadLimited(statParams, code);
            onFinalFail();
            return;
        }
        initAdSource((success, msg) -> this.onInitResult(success, msg));
        // Incremented only after the limit check passed and init was started.
        loadCount++;
    }

    /**
     * Hook called from onAdLoaded after loaded is set and before statistics are filled.
     */
    public void onShowPrepared() {
    }

    /**
     * Reports the first failure only. The timeout handlers call this before setting timedOut, so
     * their own failure is reported and later platform failures are dropped. For S2S bidding
     * loaders the bid time falls back to the finish time when unset.
     */
    public void onLoadFailed(String errorMsg) {
        LogUtils.i(tag, getAdParam().getPlatform() + "代码位：" + adPositionId + " 加载失败，错误信息：" + errorMsg);
        if (timedOut || failReported) {
            return;
        }
        failReported = true;
        if (getAdParam() != null) {
            Pair<Integer, String> pair = parseErrorCode(errorMsg);
            int code = pair.first;
            String reason = pair.second;
            fillCurrentStatistics(statParams);

            long time = SystemClock.uptimeMillis();
            statParams.setFinishTime(time);
            if (isBiddingType() && isS2S()) {
                if (statParams.getBidTime() <= 0) {
                    statParams.setBidTime(time);
                }
            }
            statParams.setLoadEndTime(time);
            reportBidStatistics(false);
            StatUtils.reportLoadResult(statParams, code, reason);
            AdReporter.recordResult(sessionId, adPositionId, getAdParam().getPlatform(), code, reason);
        }
    }

    /**
     * Rebuilds the "code-message" form that parseErrorCode splits again.
     */
    public void onLoadFailed(int code, String msg) {
        onLoadFailed(code + "-" + msg);
    }

    /**
     * Runs once. It marks the loader finished, cancels pending timeouts and tells parentAd the
     * loader failed. S2S bidding loaders also set finished bit 0x10, clear loaded bit 0x20 and
     * call the onFinishLoading hook.
     */
    public void onFinalFail() {
        if (timedOut || failReportedFinal) {
            return;
        }
        failReportedFinal = true;
        finished = true;
        if (isBiddingType() && isS2S()) {
            this.addStateFlag(16);
            this.clearStateFlag(32);
            this.showPause = true;
            onFinishLoading();
        }
        cancelTimeout();
        if (parentAd != null) {
            LogUtils.infoIfEnabled(tag, "回调分层加载失败：parentOnAdFailed", debugMode);
            parentAd.onLoaderFailed(this);
        }
    }

    public void onFinishLoading() {
    }

    public boolean isCacheLoader() {
        return hasLoadFlag(2);
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setCacheTimeLimit(int cacheTimeLimit) {
        this.cacheTimeLimit = cacheTimeLimit;
    }

    public boolean isFilling() {
        return hasLoadFlag(16);
    }

    public boolean isBiddingType() {
        return propertyType == 5;
    }

    public boolean isSplashType() {
        return propertyType == 2;
    }

    /**
     * Defaults to false. Overriding it changes the reported bid type, the timeout code (511) and
     * the state-flag updates on load and failure.
     */
    public boolean isS2S() {
        return false;
    }

    /**
     * Uses getAdSourceType only, so a loader that relies on SourceTypeResolver is never a video
     * type here, and its video completion is not reported.
     */
    public boolean isVideoType() {
        return getAdSourceType() == AdSourceType.REWARD_VIDEO || getAdSourceType() == AdSourceType.FULL_VIDEO;
    }

    public boolean isVideoSupported() {
        return false;
    }

    /**
     * 是否支持预加载，默认支持
     */
    public boolean isPreloadSupported() {
        return true;
    }

    public boolean isAllowed() {
        if (!isPreloadSupported()) {
            return false;
        }
        return true;
    }

    /**
     * 广告来源类型，子类重写；返回 null 时使用默认解析
     */
    public AdSourceType getAdSourceType() {
        return null;
    }

    public int getSceneType() {
        return sceneType;
    }

    /**
     * Writes sceneType, which getSceneType returns. positionIndex is not changed.
     */
    public void setPositionIndex(int index) {
        this.sceneType = index;
    }

    public int getAdType() {
        return adType;
    }

    public void setParentLoader(AdLoader parentLoader) {
        this.parentLoader = parentLoader;
    }

    public int getScenePriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    public int getWeightValue() {
        return getWeight();
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public String getVAdPositionId() {
        return vAdPositionId;
    }

    public int getAdPosType() {
        return adPosType;
    }

    public boolean isClosed() {
        return closeMarked;
    }

    public void markClosed() {
        this.closeMarked = true;
    }

    public boolean hasRequested() {
        return this.loadCount > 0;
    }

    public AdLoader getChildLoader() {
        return childLoader;
    }

    public void setChildLoader(AdLoader child) {
        this.childLoader = child;
    }

    public int getCacheTimeLimit() {
        return cacheTimeLimit;
    }

    public AdLoader getParentLoader() {
        return parentLoader;
    }

    /**
     * Returns currentAd, as set by bindAd.
     */
    public AdInfo getLastAd() {
        return currentAd;
    }

    /**
     * Returns lastAd, as set by toEntry.
     */
    public AdInfo getCurrentAdInfo() {
        return lastAd;
    }

    public ParentAd getParentAd() {
        return parentAd;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    public String getSceneAdId() {
        return sceneAdId;
    }

    public double getWaterfallEcpm() {
        return waterfallEcpm;
    }

    public String getSessionIdField() {
        return sessionId;
    }

    public String getSourceSessionIdField() {
        return sourceSessionId;
    }

    /**
     * 调用第三方接口失败日志
     */
    public void reportThirdPartyError(String message) {
        LogUtils.errorIfEnabled(tag, AdLoader.class.getSimpleName() + " productADId：" + productAdId + "，sceneAdId: " + sceneAdId + " positionId: " + adPositionId + " 调用第三方接口失败：" + message, debugMode);
    }

    /**
     * Clears every callback and message on mainHandler, which covers both timeout kinds.
     */
    public void cancelTimeout() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setWaitingTime(long strategyWait) {
        this.strategyWait = strategyWait;
    }

    public boolean isRewardedAsS2S() {
        return false;
    }

    public void addStateFlag(int flag) {
        stateFlags = flag | stateFlags;
    }

    public void clearStateFlag(int flag) {
        stateFlags = ~flag & stateFlags;
    }

    /**
     * With several bits in the mask, every one must be set; 0x12, for example, needs both the
     * second-price and finished bits.
     */
    public boolean hasStateFlag(int flag) {
        return (stateFlags & flag) == flag;
    }

    /**
     * 二价展示标记
     */
    public boolean isSecondPriceFlag() {
        return hasStateFlag(2);
    }

    public boolean isFinalized() {
        return hasStateFlag(16);
    }

    public void setAdSpec(AdSpec spec) {
        this.adSpec = spec;
    }

    public final void fillCurrentStatistics(StatParams statParams) {
        fillSessionInfo(statParams, getCurrentAdInfo());
    }

    /**
     * 是否为兜底池广告位
     */
    public boolean isFallbackPool() {
        return hasLoadFlag(32);
    }

    /**
     * 设置本次展示广告的sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 是否被标记为最高价代码位
     */
    public boolean isHighest() {
        return markedHighest;
    }

    public void showAdWithIndex(Activity activity, int index) {
        showInternal(activity, index, false);
    }

    /**
     * Returns openShare. prepareCache uses it as part of the ecpm fill rule.
     */
    public boolean isHighPriority() {
        return openShare;
    }

    public boolean isShowing() {
        return transferShown;
    }

    public AdResult<?> getAdResult() {
        return adResult;
    }

    public boolean isHighValuePool() {
        return hasLoadFlag(8);
    }

    /**
     * Load flag bits are as follows. 0x1 is cleared for cache loaders, 0x2 marks a cache loader, 0x4
     * means preload requested, and 0x8, 0x10 and 0x20 are the high-value, filling and fallback
     * pools. has* checks require every bit of a multi-bit mask.
     */
    public final void addLoadFlag(int flag) {
        loadFlags = flag | loadFlags;
    }

    public final void clearLoadFlag(int flag) {
        loadFlags = ~flag & loadFlags;
    }

    public final boolean hasLoadFlag(int flag) {
        return (loadFlags & flag) == flag;
    }

    /**
     * Show flags are accessed under the instance lock, unlike load flags and state flags.
     */
    public synchronized void addShowFlag(int flag) {
        showFlags = flag | showFlags;
    }

    public synchronized boolean hasShowFlag(int flag) {
        return (showFlags & flag) == flag;
    }

    public void markPreloadRequested() {
        addLoadFlag(4);
    }

    public boolean isPreloadRequested() {
        return hasLoadFlag(4);
    }

    public boolean isEcpmUnset() {
        return waterfallEcpm == -99.0;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoadStartTime(long currentTime) {
        this.loadStartTime = currentTime;
    }

    public AdLoadParam getAdParam() {
        return adParam;
    }

    public StatParams getStatParams() {
        return statParams;
    }

    public void setLoaderIndex(int loaderIndex) {
        this.loaderIndex = loaderIndex;
    }

    public void incrementReference() {
        this.referenceCount++;
    }

    /**
     * Static accessors used by AdCallback to read fields of its outer loader.
     */
    public static int getPriority(AdLoader loader) {
        return loader.priority;
    }

    public static String getSourceSessionId(AdLoader loader) {
        return loader.sourceSessionId;
    }

    public static void reportVideoState(AdLoader loader, String state) {
        loader.reportVideoStateInternal(state);
    }

    public static AdInfo getCurrentAd(AdLoader loader) {
        return loader.currentAd;
    }

    public static AdLoadParam getLoadParam(AdLoader loader) {
        return loader.adParam;
    }

    public static String getSessionId(AdLoader loader) {
        return loader.sessionId;
    }

    public static void fillResultInfo(AdLoader loader) {
        loader.fillDownloadInfo();
    }

    public static long getElapsedTime(AdLoader loader) {
        return loader.elapsedTime;
    }

    public static boolean isDebugMode(AdLoader loader) {
        return loader.debugMode;
    }

    public static ParentAd getParentAdNode(AdLoader loader) {
        return loader.parentAd;
    }

    /**
     * Inner wrapper that receives platform events for the outer loader. destroyLoader, resetLoader
     * and releaseCallbacks set listener to null, after which events still update the loader but
     * are not forwarded.
     */
    public class AdCallback implements AdShowListener {

        public AdListener listener;

        public AdCallback(AdListener adListener) {
            listener = adListener;
        }

        @Override
        public void onAdFailed(String errorMsg) {
            // Ignored after a timeout. Otherwise it cancels the timeout and tells the caller's
            // listener before onLoadFailed reports the failure and onFinalFail notifies the
            // parent.
            LogUtils.i(tag, getAdParam().getPlatform() + "广告位：" + sceneAdId + "，代码位：" + adPositionId + " onAdFailed，msg：" + errorMsg);
            if (timedOut) {
                return;
            }
            cancelTimeout();
            reportThirdPartyError(errorMsg);
            if(listener!=null){
                listener.onAdFailed(errorMsg);
            }
            onLoadFailed(errorMsg);
            onFinalFail();
        }

        @Override
        public void onAdLoaded() {
            // In test mode, a debug material id from WindControl is copied into statistics.
            if (AppUtils.isTestMode() && !TextUtils.isEmpty(WindControl.debugMaterialId)) {
                statParams.setDebugMaterialId(WindControl.debugMaterialId);
            }
            boolean windEnable = WindControl.isEnabled(getAdParam().getPlatform(), getAdPosType(), getPriority(AdLoader.this) == 0);
            if (windEnable) {
                // A material already shown on this position is treated as a fill failure with code
                // 604. It is also marked duplicate (show flag 0x4) and shown, so that showInternal
                // will not display it.
                if (checkDuplicateMaterial()) {
                    handleDuplicateMaterial(statParams.getMaterialId(), 604, "因请求号重复不填充");
                    return;
                }
            } else {
                LogUtils.d("ygsdk_WIND_CONTROL", "服务端未开启["
                        + getAdParam().getPlatform() + "]该类型["
                        + adPosType + "]的"
                        + (getPriority(AdLoader.this) == 0 ? "Bid" : "瀑布流")
                        + "素材重复控制");
            }

            if (LogUtils.isDebug()) {
                LogUtils.i(tag, "广告位： " + sceneAdId + "，代码位：" + adPositionId + " onAdLoaded");
                LogUtils.i(tag,"RECORD" + ":【onAdLoaded】sourceSessionId="+getSourceSessionId(AdLoader.this)+
                    ", ecpm="+getEcpmValue()+", adPosType="+adPosType+
                    ", adPosId="+sceneAdId+", adPositionId="+adPositionId+", sourceType="+getLoadParam(AdLoader.this).getSourceType()+", sessionId="+getSessionId(AdLoader.this));
            }
            // The timeout check comes after the duplicate check. A late duplicate still goes
            // through the failure methods, which return at once once timedOut is set.
            if (timedOut) {
                if (LogUtils.isDebug()) {
                    LogUtils.warn(tag, "广告位： " + sceneAdId + "，代码位：" + adPositionId + " 已超时，不再处理");
                }
                return;
            }
            AdReporter.recordResult(getSessionId(AdLoader.this), adPositionId, getAdParam().getPlatform(), 200, "");
            // The order matters. The timeout is cancelled before the loader is marked loaded, and
            // the parent is notified last, after loaded, timings, statistics and S2S flags are all
            // in place.
            cancelTimeout();
            finished = true;
            loaded = true;
            onShowPrepared();
            fillResultInfo(AdLoader.this);
            long time = SystemClock.uptimeMillis();
            AdLoader.this.statParams.setFinishTime(time);
            AdLoader.this.statParams.setLoadEndTime(time);
            reportBidStatistics(true);
            reportSuccess();

            LogUtils.infoIfEnabled(tag, AdLoader.this.toString() + ",productADId：" + productAdId + "，sceneAdId:" + sceneAdId + ",positionId:" + adPositionId + ",调用第三方接口成功：" + getElapsedTime(AdLoader.this), isDebugMode(AdLoader.this));
            // S2S bidding loaders set loaded bit 0x20 and clear finished bit 0x10, the reverse of
            // onFinalFail.
            if (AdLoader.this.isBiddingType() && AdLoader.this.isS2S()) {
                AdLoader.this.addStateFlag(32);
                AdLoader.this.clearStateFlag(16);
            }
            if (getParentAdNode(AdLoader.this) != null) {
                getParentAdNode(AdLoader.this).onLoaderLoaded(AdLoader.this);
            }
        }

        public final boolean checkDuplicateMaterial() {
            // An empty material id is never counted as a duplicate.
            String materialId = statParams.getMaterialId();
            if (!TextUtils.isEmpty(materialId)) {
                LogUtils.d("ygsdk_WIND_CONTROL", "广告位： " + sceneAdId + "，代码位：" + adPositionId + " 检查素材重复度");
                if (WindControl.isDuplicate(adPositionId, materialId)) {
                    LogUtils.warn(tag, "当前广告位[" + adPositionId + "]，素材id：" + materialId + ", 检测到已重复");
                    addShowFlag(4);
                    setTransferShown(true);
                    return true;
                }
                LogUtils.d("ygsdk_WIND_CONTROL", "素材[" + materialId + "]正常，未重复");
            }
            return false;
        }

        /**
         * 素材重复时按填充失败处理
         */
        public final void handleDuplicateMaterial(String materialId, int code, String reason) {
            // The code and reason are joined as "604-reason" and split again by parseErrorCode in
            // onLoadFailed.
            LogUtils.error(tag, "CSJLoader 素材重复当作填充失败处理，素材id : " + materialId
                    + ", code :" + code + ", msg: " + reason);
            onLoadFailed(code + "-" + reason);
            onFinalFail();
        }

        @Override
        public void onVideoFinish() {
            // The video completion is reported only for reward or full-screen video types as
            // returned by getAdSourceType.
            LogUtils.i(tag, getAdParam().getPlatform() + "广告位：" + sceneAdId + "，代码位：" + adPositionId + " onVideoFinish");
            if (listener != null) listener.onVideoFinish();
            if (AdLoader.this.isVideoType()) {
                reportVideoState(AdLoader.this, "播放完成");
            }
        }

        @Override
        public void onAdClosed() {
            // Show start and end times for this loader's session are taken from currentAd before
            // the close report. The caller is told and the close event is reported, and lifecycle
            // registration is released last.
            LogUtils.i(tag, getAdParam().getPlatform() + "广告位：" + sceneAdId + "，代码位：" + adPositionId + " onAdClosed");
            closed = true;
            if (getCurrentAd(AdLoader.this) != null) {
                final StatParams statParams = getStatParams();
                statParams.setShowStartTime(getCurrentAd(AdLoader.this).getShowStartTime(getSessionId(AdLoader.this)));
                statParams.setShowEndTime(getCurrentAd(AdLoader.this).getShowEndTime(getSessionId(AdLoader.this)));
                StatUtils.reportClose(AdLoader.this.statParams);
            }
            if (listener != null) {
                listener.onAdClosed();
            }
            ReportManager.getInstance(AppUtils.getApplication()).reportClose(adSpec, getAdParam().getPlatform(), adPositionId, adStyle, buildExtraParams(), buildReportParams());
            releaseLifecycle();
        }

        @Override
        public void onShowFailed(AdError error) {
            LogUtils.i(tag, getAdParam().getPlatform() + "广告位：" + sceneAdId + "，代码位：" + adPositionId + " onAdShowFailed，errorInfo：" + error.toString());
            // Forwards the error only when the caller's listener is an AdShowListener. Other
            // listeners get nothing from this path.
            if (listener != null && listener instanceof AdShowListener) {
                ((AdShowListener) listener).onShowFailed(error);
            }
        }

        @Override
        public void onAdShowFailed() {
            LogUtils.i(tag, getAdParam().getPlatform() + "广告位：" + sceneAdId + "，代码位：" + adPositionId + " onAdShowFailed");
            if (listener != null) {
                listener.onAdShowFailed();
            }
        }
    }
}
