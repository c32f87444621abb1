/*
 * Tests small independent parts of the app, each feeding fixed inputs and asserting exact outputs,
 * so the numbers in the assertions act as worked examples of each part. Only the heartbeat test
 * touches shared state: it writes two MmkvHelper stores and a ServiceLocator entry, then ends by
 * calling AppUtils.init with fresh InitParams.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;

import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Calls recordHeartbeat the given number of times and collects whatever values it passes to
     * the callback, so a call that reports nothing leaves no entry.
     */
    private static List<String> heartbeats(HeartbeatCounter counter, int times) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            counter.recordHeartbeat(values::add);
        }
        return values;
    }

    @Test
    public void heartbeatCountsOnTheFirstDayOnly() {
        // Starts from count 0 with the first launch set to now.
        MmkvHelper.get("HEARTBEAT_COUNT_BEHAVIOR_CACHE").encode("HEARTBEAT_COUNT_FIRSTDAY", 0);
        MmkvHelper.get("BEHAVIOR_CONFIG").encode("FIRST_LAUNCH_TIME", System.currentTimeMillis());
        ServiceLocator.register(BehaviorConfig.class, new BehaviorConfig());
        assertEquals(List.of("1", "2"), heartbeats(new HeartbeatCounter(), 2));
        // A new counter carries on at 3, so the count is kept in the store rather than in the
        // counter object.
        assertEquals(List.of("3"), heartbeats(new HeartbeatCounter(), 1));

        // Moving the first launch back 2 * 86400000 ms, two days, makes the counter report
        // nothing.
        MmkvHelper.get("BEHAVIOR_CONFIG").encode("FIRST_LAUNCH_TIME", System.currentTimeMillis() - 2 * 86400000L);
        assertEquals(List.of(), heartbeats(new HeartbeatCounter(), 1));
        // With BehaviorConfig unregistered it reports again, as 4, despite the old launch time.
        ServiceLocator.register(BehaviorConfig.class, null);
        assertEquals(List.of("4"), heartbeats(new HeartbeatCounter(), 1));

        // getBehaviorId follows the InitParams last passed to AppUtils.init, so each id is read
        // right after its own init call.
        AppUtils.InitParams review = new AppUtils.InitParams();
        review.reviewMode = true;
        AppUtils.init(RuntimeEnvironment.getApplication(), review);
        assertEquals(78008, new HeartbeatCounter().getBehaviorId());
        AppUtils.init(RuntimeEnvironment.getApplication(), new AppUtils.InitParams());
        assertEquals(11614, new HeartbeatCounter().getBehaviorId());
    }

    private static ShapeTrimPath parse(String json) throws Exception {
        JsonReader reader = new JsonReader(new StringReader(json));
        // The parser is handed a reader already inside the object.
        reader.beginObject();
        return ShapeTrimPathParser.parse(reader, new CompositionData());
    }

    @Test
    public void trimPathParsesKnownKeysAndSkipsOthers() throws Exception {
        // m 2 maps to INDIVIDUALLY; s is static, so any progress gives 10; e goes from 0 at time 0
        // to 100 at time 30, so progress 0.5 gives 50; the unknown key zz is skipped without
        // error.
        ShapeTrimPath path = parse("{\"s\":{\"a\":0,\"k\":10},\"e\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[0]},{\"t\":30,\"s\":[100]}]},"
                + "\"o\":{\"a\":0,\"k\":5},\"nm\":\"Trim\",\"m\":2,\"hd\":true,\"zz\":1}");
        assertEquals("Trim", path.getName());
        assertEquals(ShapeTrimPath.Type.INDIVIDUALLY, path.getType());
        assertEquals(10f, path.getStart().createAnimator().getValue(0.3f), 0);
        assertEquals(2, path.getEnd().getKeyframes().size());
        assertEquals(30f, path.getEnd().getKeyframes().get(1).time, 0);
        assertEquals(50f, path.getEnd().createAnimator().getValue(0.5f), 0.001);
        assertEquals(5f, path.getOffset().createAnimator().getValue(0f), 0);
        assertTrue(path.isHidden());

        // Absent keys leave null properties and hidden false.
        ShapeTrimPath empty = parse("{}");
        assertNull(empty.getName());
        assertNull(empty.getType());
        assertNull(empty.getStart());
        assertFalse(empty.isHidden());
    }

    @Test
    public void gradientLerpsPositionsAndColors() {
        // Each lerp writes into out: at 0 it takes from's values, at 1 to's; at 0.5, position 1 is
        // 0.5 + (1 - 0.5) * 0.5 = 0.75 and color 0 moves halfway from black to white per channel,
        // 0x00 to 0xFF giving 0x80.
        GradientColor from = new GradientColor(new float[]{0f, 0.5f}, new int[]{0xFF000000, 0xFFFF0000});
        GradientColor to = new GradientColor(new float[]{1f, 1f}, new int[]{0xFFFFFFFF, 0xFF0000FF});
        GradientColor out = new GradientColor(new float[2], new int[2]);
        out.lerp(from, to, 0f);
        assertEquals(0xFFFF0000, out.getColors()[1]);
        out.lerp(from, to, 1f);
        assertEquals(1f, out.getPositions()[0], 0);
        assertEquals(0xFF0000FF, out.getColors()[1]);
        out.lerp(from, to, 0.5f);
        assertEquals(0.75f, out.getPositions()[1], 0);
        assertEquals(0xFF808080, out.getColors()[0]);
        try {
            // Gradients with different stop counts are rejected.
            out.lerp(from, new GradientColor(new float[1], new int[1]), 0.5f);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void keyframeListAnimatorInterpolatesAroundTheProgress() {
        // Progress spans the keyframe times 0 to 20: 0.25 is time 5, halfway between (0,0) and
        // (1,2), giving (0.5,1); 0.75 is time 15, giving x 2; 1 gives the last value.
        KeyframeListAnimator animator = new KeyframeListAnimator(List.of(
                new KeyframeData<>(0f, new AnimatedValue(0f, 0f)),
                new KeyframeData<>(10f, new AnimatedValue(1f, 2f)),
                new KeyframeData<>(20f, new AnimatedValue(3f, 2f))));
        KeyframeAnimation<AnimatedValue, AnimatedValue> animation = animator.createAnimator();
        // Each createAnimator call builds a new animation.
        assertNotSame(animation, animator.createAnimator());
        AnimatedValue quarter = animation.getValue(0.25f);
        assertEquals(0.5f, quarter.x, 0.0001);
        assertEquals(1f, quarter.y, 0.0001);
        assertEquals(2f, animation.getValue(0.75f).x, 0.0001);
        assertEquals(3f, animation.getValue(1f).x, 0.0001);
    }

    @Test
    public void gifResourceSizesPreparesAndRecycles() {
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        GifDrawable drawable = new GifDrawable(frame);
        drawable.start();
        GifDrawableResource resource = new GifDrawableResource(drawable);
        assertEquals(drawable.getSize(), resource.getSize());
        assertEquals(GifDrawable.class, resource.getResourceClass());
        // recycle both stops the running drawable and recycles its frame bitmap.
        resource.prepare();
        resource.recycle();
        assertFalse(drawable.isRunning());
        assertTrue(frame.isRecycled());
    }

    @Test
    public void cpuCountAndShortcutCache() {
        assertEquals(Runtime.getRuntime().availableProcessors(), CpuCounter.getAvailableProcessors());
        ShortcutInfo shortcut = new ShortcutInfo.Builder(RuntimeEnvironment.getApplication(), "s1")
                .setShortLabel("s").build();
        // A shortcut that was just built and never published reports not cached.
        assertFalse(ShortcutUtils.isCached(shortcut));
    }
}
