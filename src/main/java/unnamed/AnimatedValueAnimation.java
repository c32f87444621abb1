/*
 * Animates an x/y pair by blending x and y separately between the two surrounding keyframes.
 */
package unnamed;

import java.util.List;

public class AnimatedValueAnimation extends KeyframeAnimation<AnimatedValue, AnimatedValue> {

    public AnimatedValueAnimation(List<KeyframeData<AnimatedValue>> keyframes) {
        super(keyframes);
    }

    @Override
    protected AnimatedValue getValue(KeyframeData<AnimatedValue> from, KeyframeData<AnimatedValue> to, float progress) {
        // Returns a new object for each value, since AnimatedValue's fields are final.
        return new AnimatedValue(MathHelper.lerp(from.value.x, to.value.x, progress),
                MathHelper.lerp(from.value.y, to.value.y, progress));
    }
}
