/*
 * Maps progress to a time between the first and last keyframe, finds the keyframes on either side
 * of that time, and lets the subclass interpolate between them at a local progress.
 */
package unnamed;

import java.util.List;

/**
 * The value of a keyframe list at a progress from 0 (the first keyframe's time) to 1 (the last's).
 */
public abstract class KeyframeAnimation<K, A> {

    protected final List<KeyframeData<K>> keyframes;

    public KeyframeAnimation(List<KeyframeData<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public A getValue(float progress) {
        // The list must be non-empty and sorted by time; an empty list throws
        // IndexOutOfBoundsException here.
        KeyframeData<K> first = keyframes.get(0);
        KeyframeData<K> last = keyframes.get(keyframes.size() - 1);
        float time = MathHelper.lerp(first.time, last.time, progress);
        KeyframeData<K> from = first;
        KeyframeData<K> to = first;
        // Stops at the first keyframe at or past the time, and from stays one before it. For times
        // 0, 10 and 20 with progress 0.75, time is 15, from is 10, to is 20 and the local progress
        // is 0.5.
        for (KeyframeData<K> keyframe : keyframes) {
            to = keyframe;
            if (keyframe.time >= time) {
                break;
            }
            from = keyframe;
        }
        float span = to.time - from.time;
        // A span of 0 occurs with a single keyframe or at progress 0 (from and to are both the
        // first keyframe); it gives 0 instead of dividing by zero.
        return getValue(from, to, span > 0 ? (time - from.time) / span : 0f);
    }

    protected abstract A getValue(KeyframeData<K> from, KeyframeData<K> to, float progress);
}
