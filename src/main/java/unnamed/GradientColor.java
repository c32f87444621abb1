/*
 * Holds a gradient as parallel arrays of stop positions and colours; lerp overwrites this
 * instance's arrays in place with a blend of two other gradients at the given progress.
 */
package unnamed;

public class GradientColor   {

  public final float[] positions;
  public final int[] colors;

  public GradientColor(float[] positions, int[] colors) {
    this.positions = positions;
    this.colors = colors;
  }

  public void lerp(GradientColor gc1, GradientColor gc2, float progress) {
    // Only the colour counts are compared; the positions arrays and this instance's own arrays
    // must be at least as long, or an ArrayIndexOutOfBoundsException follows.
    if (gc1.colors.length != gc2.colors.length) {
      throw new IllegalArgumentException(
          "Cannot interpolate between gradients. Lengths vary (" + gc1.colors.length + " vs "
              + gc2.colors.length + ")");
    }

    for (int i = 0; i < gc1.colors.length; i++) {
      positions[i] = MathHelper.lerp(gc1.positions[i], gc2.positions[i], progress);
      colors[i] = ColorBlender.blend(progress, gc1.colors[i], gc2.colors[i]);
    }
  }

  public int[] getColors() {
    return colors;
  }

  public float[] getPositions() {
    return positions;
  }

  public int size() {
    return colors.length;
  }
}
