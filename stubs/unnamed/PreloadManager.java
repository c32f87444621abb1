// Stand-in for the SDK's fallback-pool preloader, which this code does not hold: records each
// request.
package unnamed;

public final class PreloadManager {

    private static final PreloadManager INSTANCE = new PreloadManager();

    public int fallbackPreloads;

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void preloadFallbackPool() {
        fallbackPreloads++;
    }
}
