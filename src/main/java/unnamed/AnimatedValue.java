package unnamed;

/**
 * A pair of values animated together, such as a scale in x and y.
 */
public class AnimatedValue {
    public final float x;
    public final float y;

    public AnimatedValue(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
