/*
 * Keyframe list of AnimatedValue whose createAnimator builds a new AnimatedValueAnimation over the
 * same keyframes on every call.
 */
package unnamed;

import java.util.List;

public class KeyframeListAnimator extends KeyframeListValue<AnimatedValue, AnimatedValue> {

    public KeyframeListAnimator(List<KeyframeData<AnimatedValue>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<AnimatedValue, AnimatedValue> createAnimator() {
        return new AnimatedValueAnimation(keyframes);
    }
}
