/*
 * Callbacks for an ad's load, load failure, video end, close and show failure.
 */
package unnamed;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(String errorMsg);

    void onVideoFinish();

    void onAdClosed();

    void onAdShowFailed();
}
