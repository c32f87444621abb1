package unnamed;

/**
 * The size the app asked its ad to show in.
 */
public class AdSpec {
    public int width;
    public int height;
}
