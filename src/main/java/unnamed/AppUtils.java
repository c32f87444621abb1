/*
 * A static facade over the SDK's state: the application, the init params and the signed-in user
 * id. preInit stores the application and turns debug logging on or off. init also stores the
 * params, registers a BehaviorConfig and starts a config session. Getters read the static fields,
 * so they return null or false before those calls. Login, billing, analytics and attribution are
 * each passed to their own service.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONObject;

/**
 * The SDK facade: keeps what init was given and hands each job to its part.
 */
public final class AppUtils {

    private static Application application;
    private static InitParams initParams;
    private static String userId;

    /**
     * Leaves initParams unset, so isTestMode and isReviewMode stay false until init.
     */
    public static void preInit(Application app, boolean debug) {
        application = app;
        LogUtils.setDebug(debug);
    }

    public static void init(Application app, InitParams params) {
        application = app;
        initParams = params;
        // Each call registers a new BehaviorConfig and starts a new session.
        ServiceLocator.register(BehaviorConfig.class, new BehaviorConfig());
        AdConfigStore.startSession();
    }

    /**
     * Builds the init params from the app's settings (manifest meta-data, see PackageUtils).
     */
    public static InitParams getInitParams() {
        // Builds a fresh object on every call and doesn't store it; only init stores params. It
        // reads through the stored application, so call it after preInit or init.
        InitParams params = new InitParams();
        params.channel = PackageUtils.getChannel(application);
        params.serverUrl = PackageUtils.getSetting(application, "sdk.server.url");
        // parseBoolean is true only for "true" in any case: "TRUE" gives true, while "yes" or a
        // missing setting gives false.
        params.testMode = Boolean.parseBoolean(PackageUtils.getSetting(application, "sdk.test_mode"));
        params.reviewMode = Boolean.parseBoolean(PackageUtils.getSetting(application, "sdk.review_mode"));
        return params;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        // The same object as getApplication, typed as a Context.
        return application;
    }

    public static InitParams getSdkParams() {
        return initParams;
    }

    public static boolean isTestMode() {
        return initParams != null && initParams.testMode;
    }

    public static boolean isReviewMode() {
        return initParams != null && initParams.reviewMode;
    }

    public static String getDeviceId(Context context) {
        // Settings.Secure's ANDROID_ID; the context must not be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void reportEvent(String eventName, JSONObject properties) {
        AnalyticsService.track(eventName, properties);
    }

    public static OaidHelper getOaidHelper() {
        return OaidHelper.getInstance();
    }

    public static FunctionInnerBuy getInnerBuy() {
        return BillingService.getInstance();
    }

    public static void thirdPartyLogin(Activity activity, LoginCallback callback) {
        // The result is read right away, so the call returns only after login finishes.
        LoginResult result = SignInService.login(activity);
        LoginResult.Profile profile = result.getProfile();
        UserInfo info = null;
        // Only code 0 with a profile counts as success; on failure userId keeps its earlier value.
        if (result.getCode() == 0 && profile != null) {
            userId = profile.getUserId();
            info = new UserInfo();
            info.userId = profile.getUserId();
            info.nickName = profile.getNickName();
            info.avatar = profile.getAvatar();
        }
        // Both callbacks run every time, the raw result first and then the info, which is null on
        // failure.
        callback.onLoginResult(result);
        callback.onUserInfo(info);
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Asks the SDK server (the server-URL setting) for the install's attribution. The callback
     * always runs: with status 200 and the server's answer, or with the failure's status.
     */
    public static void getAttributionData(int type, AttributionCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("deviceId", getDeviceId(application));
            body.put("channel", PackageUtils.getChannel(application));
        } catch (Exception ignored) {
        }
        JsonRequestManager.getInstance().sendPost(body, response -> {
            AttributionData data = new AttributionData();
            data.statusCode = 200;
            // Missing keys fall back: isNatureChannel to true, attributionSuccess to false, and
            // the strings to "".
            data.isNatureChannel = response.optBoolean("isNatureChannel", true);
            data.activityChannel = response.optString("activityChannel");
            data.attributionSuccess = response.optBoolean("attributionSuccess");
            data.winningIdea = response.optString("winningIdea");
            callback.onResult(data);
        }, error -> {
            AttributionData data = new AttributionData();
            // A failure without a network response, such as a timeout, reports -1; the other
            // fields keep their defaults of false and null.
            data.statusCode = error.networkResponse != null ? error.networkResponse.statusCode : -1;
            callback.onResult(data);
        });
    }

    public static class InitParams {
        public String channel;
        public String serverUrl;
        public boolean testMode;
        public boolean reviewMode;
    }

    public static class AttributionData {
        public int statusCode;
        public boolean isNatureChannel;
        public String activityChannel;
        public boolean attributionSuccess;
        public String winningIdea;
    }

    public interface AttributionCallback {
        void onResult(AttributionData data);
    }
}
