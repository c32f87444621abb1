package unnamed;

public final class ColorBlender {

    /**
     * Blends each ARGB channel linearly from startColor (fraction 0) to endColor (fraction 1).
     */
    public static int blend(float fraction, int startColor, int endColor) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startColor >>> shift) & 0xff;
            int end = (endColor >>> shift) & 0xff;
            color |= Math.round(MathHelper.lerp(start, end, fraction)) << shift;
        }
        return color;
    }
}
