// Stand-in for the SDK's cache price comparison and preload engine, which this code does not
// hold: records each request.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CompareManager {

    private static final CompareManager INSTANCE = new CompareManager();

    public final List<String> requests = new CopyOnWriteArrayList<>();

    public static CompareManager getInstance() {
        return INSTANCE;
    }

    public void checkSharedPreload(ParentAd parentAd) {
        requests.add("checkSharedPreload");
    }

    public void preloadAfterShow(ParentAd parentAd, boolean force) {
        requests.add("preloadAfterShow");
    }

    public void compareCachePrice(AdInfo adInfo) {
        requests.add("compareCachePrice");
    }
}
