/*
 * Drives loaders built on StandInAdPlatform through loading, timeout, showing, bidding, error
 * parsing, chaining and load tags. Each test checks the AdShowListener callbacks, collected as
 * labels in heard, and the analytics events filtered by code position. setUp initialises AppUtils
 * and builds a resumed activity. It also caches a global config whose only key is unrelated, so
 * material control is off unless a test turns it on. tearDown clears the per-ad-id results and the
 * debug material id; both are statics that would otherwise leak into later tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /**
     * Each callback appends a short label, with the error text where there is one, so a test can
     * compare the whole callback order in one assertion.
     */
    private final List<String> heard = new ArrayList<>();
    private final StandInAdPlatform platform = new StandInAdPlatform();
    private final AdShowListener listener = new AdShowListener() {
        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdFailed(String errorMsg) {
            heard.add("failed " + errorMsg);
        }

        @Override
        public void onVideoFinish() {
            heard.add("videoFinish");
        }

        @Override
        public void onAdClosed() {
            heard.add("closed");
        }

        @Override
        public void onAdShowFailed() {
            heard.add("showFailed");
        }

        @Override
        public void onShowFailed(AdError error) {
            heard.add("showFailed " + error);
        }
    };
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.preInit(app, false);
        AppUtils.init(app, new AppUtils.InitParams());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setGlobalConfig("none", "0");
    }

    @After
    public void tearDown() {
        StandInAdPlatform.RESULTS.clear();
        WindControl.debugMaterialId = null;
    }

    private static void setGlobalConfig(String key, String value) {
        GlobalConfigBean.Item item = new GlobalConfigBean.Item();
        item.key = key;
        item.value = value;
        GlobalConfigBean config = new GlobalConfigBean();
        config.items = List.of(item);
        AdConfigStore.cacheGlobalConfig(config);
    }

    /**
     * A waterfall item with type 3, position type 3, style 2, priority 1 and a 1000 ms
     * best-waiting time; only the ad id varies. Position type 3 is why show counts are read under
     * "3" and why the material-control key ends in "_3_waterfall".
     */
    private static PositionConfigBean.PositionConfigItem item(String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.adId = adId;
        item.adType = 3;
        item.adPositionType = 3;
        item.adStyle = 2;
        item.priorityS = 1;
        item.bestWaiting = 1000;
        return item;
    }

    private StandInAdPlatform.Loader loader(PositionConfigBean.PositionConfigItem item) {
        return new StandInAdPlatform.Loader(activity, platform, item, listener, null, "scene");
    }

    private StandInAdPlatform.Loader loader(String adId) {
        return loader(item(adId));
    }

    /** The reports of one code position: event name, code and reason. */
    private static List<String> reports(String adId) {
        List<String> found = new ArrayList<>();
        for (AnalyticsService.Event event : AnalyticsService.EVENTS) {
            if (adId.equals(event.properties.optString("adPositionId")) && event.properties.has("code")) {
                found.add(event.name + " " + event.properties.optInt("code") + " " + event.properties.optString("reason"));
            }
        }
        return found;
    }

    @Test
    public void loadInitsThePlatformOnceAndRejectsRepeatedLoads() {
        // The appId for "standin" is read from the cached source config and handed to the platform
        // when it is first initialised.
        AdConfigStore.cacheAdSourceConfig("[{\"platform\":\"standin\",\"appId\":\"app-1\"}]");
        StandInAdPlatform.Loader first = loader("L1");
        new ParentAd("w1", listener).load(first);
        assertTrue(first.isLoaded());
        assertEquals(List.of("loaded"), heard);
        assertEquals("app-1", platform.sourceIdConfig.appId);
        // A second load on another loader reuses the platform, so initCount stays 1.
        new ParentAd("w1b", listener).load(loader("L1b"));
        assertEquals(1, platform.initCount);
        assertEquals(List.of("ad_load_result 200 "), reports("L1"));

        // Calling startLoad again on a loader that has already loaded reports code 9999 instead of
        // loading. A loader reset and then started reports 9999 with a different reason.
        first.startLoad();
        assertEquals("ad_load_result 9999 loader实例多次加载", reports("L1").get(1));
        StandInAdPlatform.Loader cached = loader("L1c");
        cached.resetLoader();
        cached.startLoad();
        assertEquals(List.of("ad_load_result 9999 loader为缓存版本，实例多次加载"), reports("L1c"));
    }

    @Test
    public void noFillStartsTheChildAndTimeoutFailsOnce() {
        // NO_FILL makes W1 fail with "20001-no fill", reported as code 20001 with reason "no
        // fill". Its child W2 then loads.
        StandInAdPlatform.RESULTS.put("W1", StandInAdPlatform.NO_FILL);
        StandInAdPlatform.Loader first = loader("W1");
        StandInAdPlatform.Loader second = loader("W2");
        first.setChildLoader(second);
        new ParentAd("w2", listener).load(first);
        assertEquals(List.of("failed 20001-no fill", "loaded"), heard);
        assertEquals(List.of("ad_load_result 20001 no fill"), reports("W1"));
        assertTrue(second.isLoaded());

        heard.clear();
        // SILENT never answers. After idling 1000 ms, equal to bestWaiting, the load is reported
        // as code 500, and the listener gets a single waterfall failure naming w3.
        StandInAdPlatform.RESULTS.put("T1", StandInAdPlatform.SILENT);
        StandInAdPlatform.Loader silent = loader("T1");
        new ParentAd("w3", listener).load(silent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("ad_load_result 500 广告源加载超时"), reports("T1"));
        assertEquals(List.of("failed 瀑布流全部加载失败：w3"), heard);
        // A success that arrives after the timeout is ignored, so the loader stays unloaded.
        silent.callback.onAdLoaded();
        assertFalse(silent.isLoaded());
    }

    @Test
    public void showsOnceThenClosesOrHandsOnToTheParent() {
        StandInAdPlatform.Loader shown = loader("S1");
        new ParentAd("w4", listener).load(shown);
        heard.clear();
        // The show count is kept per position type and read before showing, so the test checks a
        // change of exactly one.
        int shows = AdConfigStore.loadShowCountCache().showCountMap.getOrDefault("3", 0);
        shown.showAdWithIndex(activity, 5);
        assertEquals(1, shown.showCount);
        assertEquals(2, shown.adStyle);
        assertEquals(shows + 1, (int) AdConfigStore.loadShowCountCache().showCountMap.get("3"));
        // A second show on the same loader fails with 503 and does not raise showCount.
        shown.showAdWithIndex(activity, 5);
        assertEquals(List.of("showFailed 503-该广告位已经展示过了"), heard);
        assertEquals(1, shown.showCount);
        // The close arrives only after the looper idles, followed by an ad_close_report for S1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("closed", heard.get(1));
        assertEquals("S1", TestSupport.lastEvent("ad_close_report").properties.optString("ad_position_id"));

        StandInAdPlatform.RESULTS.put("S2", StandInAdPlatform.NO_FILL);
        StandInAdPlatform.Loader unloaded = loader("S2");
        StandInAdPlatform.Loader next = loader("S3");
        unloaded.setChildLoader(next);
        new ParentAd("w5", listener).load(unloaded);
        // Showing an unloaded loader marked as a cache loader passes the show on to its child, so
        // S3 is shown and S2 is not.
        unloaded.markAsCacheLoader();
        unloaded.showAdWithIndex(activity, -1);
        assertEquals(0, unloaded.showCount);
        assertEquals(1, next.showCount);
    }

    @Test
    public void anAlreadyShownMaterialFailsTheLoad() {
        // Material control is on for STANDIN waterfall loads of type 3. In test mode every load
        // reports material "m1", so loading D1 again after a show is a repeat.
        setGlobalConfig("materialControl_STANDIN_3_waterfall", "1");
        AppUtils.InitParams testMode = new AppUtils.InitParams();
        testMode.testMode = true;
        AppUtils.init(app, testMode);
        WindControl.debugMaterialId = "m1";
        StandInAdPlatform.Loader first = loader("D1");
        new ParentAd("w6", listener).load(first);
        first.showAdWithIndex(activity, -1);
        StandInAdPlatform.Loader repeat = loader("D1");
        new ParentAd("w7", listener).load(repeat);
        assertFalse(repeat.isLoaded());
        List<String> reports = reports("D1");
        // The repeat is refused with code 604, which is the last report for D1.
        assertEquals("ad_load_result 604 因请求号重复不填充", reports.get(reports.size() - 1));
    }

    @Test
    public void pricesAndBiddingReports() {
        PositionConfigBean.PositionConfigItem third = item("P1");
        // A waterfall price of 1.5 is kept as it is, and scaledEcpm is 150000.
        third.thirdEcpm = 1.5;
        StandInAdPlatform.Loader waterfall = loader(third);
        assertEquals(1.5, waterfall.getEcpm(), 0);
        assertEquals(150000.0, waterfall.scaledEcpm, 0);
        PositionConfigBean.PositionConfigItem reveal = item("P2");
        reveal.revealEcpm = 2.0;
        assertEquals(2.0, loader(reveal).getEcpm(), 0);

        PositionConfigBean.PositionConfigItem bidding = item("P3");
        // With property 5 the item bids. getEcpm is 0 until a predicted price is set, while
        // getEcpmValue falls back to thirdEcpm 3.0. Once predictEcpm is 4.0, both answer 4.0.
        bidding.property = 5;
        bidding.thirdEcpm = 3.0;
        StandInAdPlatform.Loader bid = loader(bidding);
        assertEquals(0, bid.getEcpm(), 0);
        assertEquals(3.0, bid.getEcpmValue(), 0);
        bid.predictEcpm = 4.0;
        assertEquals(4.0, bid.getEcpm(), 0);
        assertEquals(4.0, bid.getEcpmValue(), 0);

        PositionConfigBean.PositionConfigItem opponent = item("P4");
        opponent.thirdEcpm = 12.345;
        bid.onBidWon(loader(opponent));
        bid.onBidLost(loader(opponent));
        waterfall.onBidWon(loader(opponent));
        // The last ad_bid_compare is still P3's loss, so the waterfall loader's onBidWon adds no
        // compare event. The opponent's 12.345 is reported as compare_ecpm 1234.
        AnalyticsService.Event lost = TestSupport.lastEvent("ad_bid_compare");
        assertEquals("P3", lost.properties.optString("adPositionId"));
        assertFalse(lost.properties.optBoolean("result"));
        assertEquals(1234, lost.properties.optInt("compare_ecpm"));

        AdInfo target = new AdInfo();
        target.reportTag = "tag1";
        // "500-timeout" is split into code 500 and reason "timeout", reported under P1 with the
        // target's report tag.
        waterfall.reportBidResult(target, "500-timeout");
        AnalyticsService.Event bidResult = TestSupport.lastEvent("ad_bid_result");
        assertEquals("tag1", bidResult.properties.optString("report_tag"));
        assertEquals(List.of("ad_bid_result 500 timeout"), reports("P1"));
    }

    @Test
    public void errorCodesAndAdIdsAreSplitAsDocumented() {
        StandInAdPlatform.Loader l = loader("X");
        // A leading minus stays part of the code: "-1-msg" gives -1 and "msg", and "--5-x" gives
        // -5 and "x". Text with no code, or null, gives -500 and an empty reason.
        String[][] cases = {{"500-timeout", "500", "timeout"}, {"-1-msg", "-1", "msg"}, {"--5-x", "-5", "x"},
                {"abc", "-500", ""}, {null, "-500", ""}};
        for (String[] c : cases) {
            Pair<Integer, String> pair = l.parseErrorCode(c[0]);
            assertEquals(Integer.valueOf(c[1]), pair.first);
            assertEquals(c[2], pair.second);
        }
        // Splits on '#': "a#b#c" gives three parts, a trailing '#' gives the whole text plus "",
        // and null gives {null, ""}.
        assertArrayEquals(new String[]{"a", "b"}, l.splitAdId("a#b"));
        assertArrayEquals(new String[]{"a", "b", "c"}, l.splitAdId("a#b#c"));
        assertArrayEquals(new String[]{"a#", ""}, l.splitAdId("a#"));
        assertArrayEquals(new String[]{null, ""}, l.splitAdId(null));
    }

    @Test
    public void chainWalksBreaksLoopsAndDestroysOnce() {
        StandInAdPlatform.Loader a = loader("C1");
        StandInAdPlatform.Loader b = loader("C2");
        StandInAdPlatform.Loader c = loader("C3");
        a.setChildLoader(b);
        b.setChildLoader(c);
        // No loader in the chain is loaded, so nothing can be shown. Once C3 is loaded, it is both
        // the showable loader and the last loader.
        assertNull(a.findShowableLoader());
        c.loaded = true;
        assertSame(c, a.findShowableLoader());
        assertSame(c, a.getLastLoader());
        c.loaded = false;
        // Linking C3 back to C1 makes a loop. findTailLoader then answers null and cuts the link,
        // leaving C3 without a child.
        c.setChildLoader(a);
        assertNull(a.findTailLoader());
        assertNull(c.getChildLoader());
        c.setChildLoader(a);
        // With the loop restored, destroying from C1 still reaches all three loaders and finishes.
        a.destroyLoader();
        assertTrue(a.destroyed.get() && b.destroyed.get() && c.destroyed.get());
    }

    @Test
    public void loadTagFollowsTheAdsOrigin() {
        // Expected load tags, indexed by the origin value itself from ORIGIN_LIVE to
        // ORIGIN_REUSED.
        String[] tags = {"1", "2", "3", "6", "4", "5", "7", "0"};
        for (int origin = AdInfo.ORIGIN_LIVE; origin <= AdInfo.ORIGIN_REUSED; origin++) {
            AdInfo info = new AdInfo();
            info.origin = origin;
            StandInAdPlatform.Loader l = loader("G" + origin);
            l.currentAd = info;
            l.resetLoader();
            assertEquals(tags[origin], l.getStatParams().toJson().optString("loadTag"));
            l.bindAd(info, "s");
            // After bindAd, a reused ad reports "1" and every other origin keeps its tag.
            assertEquals(origin == AdInfo.ORIGIN_REUSED ? "1" : tags[origin], l.getStatParams().toJson().optString("loadTag"));
        }
        AdInfo cacheInfo = new AdInfo();
        StandInAdPlatform.Loader live = loader("G9");
        // Without a listener the ad is not bound, though the request session id is still recorded.
        // With a listener, the cache info and the activity are both taken.
        live.toEntry(activity, cacheInfo, null, "req1", null);
        assertNull(live.getCurrentAdInfo());
        assertEquals("req1", live.getStatParams().getReqSessionId());
        live.resetLoader();
        live.toEntry(activity, cacheInfo, null, "req2", listener);
        assertSame(cacheInfo, live.getCurrentAdInfo());
        assertSame(activity, live.context);
    }
}
