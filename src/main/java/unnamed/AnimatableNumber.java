/*
 * A float value over keyframes. createAnimator returns a KeyframeAnimation whose getValue blends
 * the two surrounding keyframes' values by progress through MathHelper.lerp.
 */
package unnamed;

import java.util.List;

/**
 * A number that is either fixed (one keyframe) or keyframed over time.
 */
public class AnimatableNumber extends KeyframeListValue<Float, Float> {

    public AnimatableNumber(List<KeyframeData<Float>> keyframes) {
        super(keyframes);
    }

    public List<KeyframeData<Float>> getKeyframes() {
        return keyframes;
    }

    @Override
    public KeyframeAnimation<Float, Float> createAnimator() {
        return new KeyframeAnimation<Float, Float>(keyframes) {
            @Override
            protected Float getValue(KeyframeData<Float> from, KeyframeData<Float> to, float progress) {
                // A null keyframe value would throw when it is unboxed to float here.
                return MathHelper.lerp(from.value, to.value, progress);
            }
        };
    }
}
