/*
 * Logs each ad show with its activity and eCPM under the ygsdk_AD_SHOW tag.
 */
package unnamed;

import android.app.Activity;

public final class AdShowHelper {

    public static void onAdShow(Activity activity, double ecpm) {
        LogUtils.d("ygsdk_AD_SHOW", activity + " 展示广告，ecpm：" + ecpm);
    }
}
