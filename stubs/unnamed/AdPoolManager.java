// Stand-in for the SDK's ad cache pools (normal, shared, high-value), which this code does not
// hold: every pool is empty.
package unnamed;

public final class AdPoolManager {

    private static final Pool NORMAL = new Pool();
    private static final Pool SHARED = new Pool();
    private static final Pool HIGH_VALUE = new Pool();

    public static Pool getNormalPool() {
        return NORMAL;
    }

    public static Pool getSharedPool() {
        return SHARED;
    }

    public static Pool getHighValuePool() {
        return HIGH_VALUE;
    }

    public static final class Pool {
        public AdLoader getLoader(String poolKey) {
            return null;
        }

        public boolean hasCache(String adSourceType) {
            return false;
        }

        public boolean isNotEmpty(String poolKey, String sharedPoolKey) {
            return false;
        }

        public boolean hasAvailable(String sharedPoolKey, String sceneAdId, String vAdPositionId) {
            return false;
        }
    }
}
