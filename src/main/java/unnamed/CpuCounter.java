/*
 * Reports how many processors the Java runtime can currently use.
 */
package unnamed;

public final class CpuCounter {

    /**
     * CPU核数
     */
    public static int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }
}
