package unnamed;

import java.util.List;

/**
 * A value given by a list of keyframes, animated by the animation it creates.
 */
public abstract class KeyframeListValue<K, A> {

    protected final List<KeyframeData<K>> keyframes;

    public KeyframeListValue(List<KeyframeData<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract KeyframeAnimation<K, A> createAnimator();
}
