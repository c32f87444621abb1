/*
 * Sets up the SDK in a Robolectric application, builds two loaders from nearly identical position
 * items and chains them, then drives them through a ParentAd under one scene. One listener object
 * is passed to both loaders and to the ParentAd, so each printed listener line may come from any
 * of them. Results are only printed, not asserted, so the test passes unless a call throws.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad SDK example, run on demand: a two-loader waterfall on the stand-in platform (the first
 * doesn't fill, the second does), then its ad is shown and closed; prints the listener calls and
 * the reported events.
 */
@RunWith(RobolectricTestRunner.class)
public class AdProgram {

    @Test
    public void run() {
        AppUtils.preInit(RuntimeEnvironment.getApplication(), false);
        AppUtils.init(RuntimeEnvironment.getApplication(), AppUtils.getInitParams());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("listener: onAdLoaded");
            }

            @Override
            public void onAdFailed(String errorMsg) {
                System.out.println("listener: onAdFailed " + errorMsg);
            }

            @Override
            public void onVideoFinish() {
                System.out.println("listener: onVideoFinish");
            }

            @Override
            public void onAdClosed() {
                System.out.println("listener: onAdClosed");
            }

            @Override
            public void onAdShowFailed() {
                System.out.println("listener: onAdShowFailed");
            }
        };
        StandInAdPlatform platform = new StandInAdPlatform();
        // Only code_1 is given a result, NO_FILL; code_2 gets no entry.
        StandInAdPlatform.RESULTS.put("code_1", StandInAdPlatform.NO_FILL);
        AdLoader first = new StandInAdPlatform.Loader(activity, platform, item("code_1"), listener, null, "scene_1");
        AdLoader second = new StandInAdPlatform.Loader(activity, platform, item("code_2"), listener, null, "scene_1");
        // Only first is passed to load below; second is reached through this link.
        first.setChildLoader(second);

        ParentAd waterfall = new ParentAd("scene_1", listener);
        waterfall.load(first);
        waterfall.showNext(activity, -1);
        // Runs the tasks queued on the main looper before the events are read, so callbacks posted
        // there have run by the time they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        for (AnalyticsService.Event event : AnalyticsService.EVENTS) {
            // optString gives an empty string for a missing key, so absent fields print blank; the
            // position id is read as adPositionId and, failing that, as ad_position_id.
            System.out.println("report: " + event.name + " " + event.properties.optString("adPositionId",
                    event.properties.optString("ad_position_id")) + " " + event.properties.optString("code") + " "
                    + event.properties.optString("reason"));
        }
    }

    /**
     * Builds one config item per ad id; both loaders get the same fields apart from adId.
     */
    private static PositionConfigBean.PositionConfigItem item(String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.adId = adId;
        item.adType = 3;
        item.thirdEcpm = 2.5;
        item.priorityS = 1;
        item.bestWaiting = 3000;
        return item;
    }
}
