/*
 * An AdListener with one more callback, which carries an AdError when showing fails.
 */
package unnamed;

public interface AdShowListener extends AdListener {
    void onShowFailed(AdError error);
}
