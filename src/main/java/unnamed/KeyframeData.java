package unnamed;

/**
 * A value at a point in the animation's time.
 */
public class KeyframeData<T> {
    public final float time;
    public final T value;

    public KeyframeData(float time, T value) {
        this.time = time;
        this.value = value;
    }
}
