// Stand-in for the SDK's high-value pool preloader, which this code does not hold: records each
// request.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PoolManager {

    private static final PoolManager INSTANCE = new PoolManager();

    public final List<String> highValuePreloads = new CopyOnWriteArrayList<>();

    public static PoolManager getInstance() {
        return INSTANCE;
    }

    public void preloadHighValuePool(String adSourceType) {
        highValuePreloads.add(adSourceType);
    }
}
