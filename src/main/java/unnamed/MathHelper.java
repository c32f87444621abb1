/*
 * Linear interpolation; for example, lerp(10, 20, 0.25) is 12.5, and progress outside 0..1
 * extrapolates.
 */
package unnamed;

public final class MathHelper {

    public static float lerp(float a, float b, float progress) {
        return a + progress * (b - a);
    }
}
