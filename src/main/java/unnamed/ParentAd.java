package unnamed;

import android.app.Activity;

/**
 * One waterfall: a chain of loaders linked by childLoader, tried one after another until one
 * fills.
 */
public class ParentAd {

    public final String name;
    public final String tag;
    private final String sessionId = StatUtils.newSessionId();
    private final AdListener listener;
    private AdLoader head;

    public ParentAd(String name, AdListener listener) {
        this.name = name;
        this.tag = "ygsdk_" + name;
        this.listener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Joins every loader of the chain to this waterfall and starts the first.
     */
    public void load(AdLoader first) {
        head = first;
        for (AdLoader loader = first; loader != null; loader = loader.getChildLoader()) {
            loader.setParentAd(this);
            loader.setSessionId(sessionId);
        }
        first.startLoad();
    }

    /**
     * The failed loader's child is tried next; with none left the waterfall fails.
     */
    public void onLoaderFailed(AdLoader loader) {
        AdLoader child = loader.getChildLoader();
        if (child != null) {
            child.startLoad();
        } else if (listener != null) {
            listener.onAdFailed("瀑布流全部加载失败：" + name);
        }
    }

    public void onLoaderLoaded(AdLoader loader) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Shows the first loaded loader of the chain that has not shown yet.
     */
    public void showNext(Activity activity, int style) {
        for (AdLoader loader = head; loader != null; loader = loader.getChildLoader()) {
            if (loader.isLoaded() && !loader.isShowing()) {
                loader.showAdWithIndex(activity, style);
                return;
            }
        }
        if (listener != null) {
            listener.onAdShowFailed();
        }
    }
}
