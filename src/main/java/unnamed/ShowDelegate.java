/*
 * create() captures a loader, its ad info and a log tag. bind() later gives that ad info and the
 * source loader's session id to a target loader, then logs the target's position id and the ad
 * info's origin under the tag.
 */
package unnamed;

/**
 * Binds the ad that leaves its pool to the loader that shows it.
 */
public final class ShowDelegate {

    private final AdLoader loader;
    private final AdInfo adInfo;
    private final String tag;

    private ShowDelegate(AdLoader loader, AdInfo adInfo, String tag) {
        this.loader = loader;
        this.adInfo = adInfo;
        this.tag = tag;
    }

    public static ShowDelegate create(AdLoader loader, AdInfo adInfo, String tag) {
        return new ShowDelegate(loader, adInfo, tag);
    }

    public void bind(StatParams statParams, AdLoader target) {
        // The session id comes from the loader captured at create(), not from the target.
        target.bindAd(adInfo, AdLoader.getSessionId(loader));
        LogUtils.d(tag, "广告出池绑定，代码位：" + target.getAdPositionId() + "，loadTag 来源：" + adInfo.origin);
    }
}
