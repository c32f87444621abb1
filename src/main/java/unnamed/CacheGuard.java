/*
 * One mutable flag that records whether something was shown.
 */
package unnamed;

public class CacheGuard {
    public boolean shown;
}
