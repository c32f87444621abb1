/*
 * Exercises BasePlatformActivity's method channel end to end under Robolectric. Each test sends
 * calls the way the Dart side does and waits on the main looper for the reply. It then checks the
 * decoded "data" JSON and the side effects seen through AnalyticsService, BillingService,
 * SignInService, AppUtils and the shadow application. setUp builds a fully resumed activity for
 * each test. tearDown resets the billing, sign-in and server-URL state, which lives in statics
 * shared across tests. The last test builds its own activity so it can watch the event channel
 * across resumes.
 */
package com.velvidex.frog_scened_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import unnamed.AdConfigStore;
import unnamed.AnalyticsService;
import unnamed.AppUtils;
import unnamed.BillingService;
import unnamed.LoginResult;
import unnamed.SignInService;
import unnamed.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class BasePlatformActivityTest {

    private ActivityController<BasePlatformActivity> controller;
    private BinaryMessenger messenger;

    @Before
    public void setUp() {
        // setup() brings the activity to the resumed state, so the engine's messenger is ready for
        // calls.
        controller = Robolectric.buildActivity(BasePlatformActivity.class).setup();
        messenger = controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    @After
    public void tearDown() {
        // These services keep static state, so without this reset a paying flag or profile set by
        // one test would change the answers in the next.
        BillingService.getInstance().setPaying(false);
        SignInService.setProfile(null);
        // Removes the server URL override that the attribution test sets.
        System.clearProperty("sdk.server.url");
    }

    /** Sends a call as the Dart side does and returns the reply's decoded "data". */
    private JSONObject call(String method, Map<String, Object> arguments) throws Exception {
        // Waits through TestSupport.idleUntil until success has stored a reply. The reply must be
        // a map whose "data" entry is a JSON string, otherwise the cast or the parse throws.
        AtomicReference<Object> reply = send(method, arguments);
        TestSupport.idleUntil(() -> reply.get() != null);
        return new JSONObject((String) ((Map<?, ?>) reply.get()).get("data"));
    }

    /** Sends a call without waiting; the reply, if any, lands in the reference. */
    private AtomicReference<Object> send(String method, Map<String, Object> arguments) {
        AtomicReference<Object> reply = new AtomicReference<>();
        // notImplemented does nothing, so an unknown method leaves the reference null.
        messenger.invokeMethod(BasePlatformActivity.METHOD_CHANNEL_NAME, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(result);
            }

            @Override
            public void notImplemented() {
            }
        });
        return reply;
    }

    /**
     * Wraps the pairs in an outer map under "arguments", the shape the handler receives. For
     * example, args("goodsId", "g1") gives {arguments={goodsId=g1}}.
     */
    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> inner = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            inner.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Map<String, Object> outer = new HashMap<>();
        outer.put("arguments", inner);
        return outer;
    }

    @Test
    public void trackEventUploadReportsNamedEventsOnly() throws Exception {
        Map<String, Object> value = new HashMap<>();
        value.put("page", "home");
        // The event is asserted right after send with no idling, so the test expects the handler
        // to record it synchronously.
        send("trackEventUpload", args("name", "page_view", "value", value));
        assertEquals("home", TestSupport.lastEvent("page_view").properties.getString("page"));
        send("trackEventUpload", args("name", "app_start"));
        // A name without a "value" is still reported, with empty properties.
        assertEquals(0, TestSupport.lastEvent("app_start").properties.length());
        int count = AnalyticsService.EVENTS.size();
        // An empty name records nothing, so the event count stays the same.
        send("trackEventUpload", args("name", ""));
        assertEquals(count, AnalyticsService.EVENTS.size());
    }

    @Test
    public void deviceFactsAreAnswered() throws Exception {
        assertEquals("", call("nativeGetOaid", null).getString("oaidId"));
        JSONObject info = call("requestPackageInfo", null);
        assertEquals("com.velvidex.frog_scened_plugin", info.getString("bundleName"));
        assertEquals("1.0.0", info.getString("versionName"));
        assertEquals("3210102", info.getString("prdId"));
        assertEquals("10001", info.getString("channelCode"));
        // The device id is read at call time, so changing ANDROID_ID just before the call shows up
        // in the answer.
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", call("nativeGetDeviceId", null).getString("deviceId"));
    }

    @Test
    public void purchasesAreUnpaidUnlessTheBillingStandInPays() throws Exception {
        BillingService billing = BillingService.getInstance();
        // payChannel is an Integer, as the channel delivers a Dart int. By default billing does
        // not pay, so result is false and there is no orderId key. The parameters still reach
        // billing.lastParams, with quantity 1.
        JSONObject unpaid = call("productPurchase", args("goodsId", "g1", "userId", "u1", "payChannel", 1, "commodityStrategy", "s1"));
        assertFalse(unpaid.getBoolean("result"));
        assertFalse(unpaid.has("orderId"));
        assertEquals("g1", billing.lastParams.getGoodsId());
        assertEquals(1, billing.lastParams.getQuantity());
        assertEquals("s1", billing.lastParams.getCommodityStrategy());
        assertEquals("u1", billing.userId);
        // aliPaySignFirst goes through the same billing path and overwrites lastParams with g2.
        assertFalse(call("aliPaySignFirst", args("goodsId", "g2", "userId", "u2")).getBoolean("result"));
        assertEquals("g2", billing.lastParams.getGoodsId());

        // Once billing pays, both calls answer true with the order id that billing recorded last.
        billing.setPaying(true);
        JSONObject paid = call("productPurchase", args("goodsId", "g1"));
        assertTrue(paid.getBoolean("result"));
        assertEquals(billing.lastOrderId, paid.getString("orderId"));
        String signedOrder = call("aliPaySignFirst", args("goodsId", "g1")).getString("orderId");
        assertEquals(billing.lastOrderId, signedOrder);
    }

    @Test
    public void nativeSdkInitInitialisesTheSdk() throws Exception {
        // Init also stores the application, sets "10001" as the SDK channel and creates a session
        // id.
        assertEquals("success", call("nativeSdkInit", null).getString("result"));
        assertEquals(controller.get().getApplication(), AppUtils.getApplication());
        assertEquals("10001", AppUtils.getSdkParams().channel);
        assertNotNull(AdConfigStore.getSessionId());
    }

    @Test
    public void installedPayAppsAreSeen() throws Exception {
        // Pay-app detection reads the package manager at call time. After one package is installed
        // into the shadow, its flag turns true while the other stays false.
        assertFalse(call("getAppsInstalledInfo", null).getBoolean("isWechatPayInstalled"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(controller.get().getPackageManager()).installPackage(wechat);
        JSONObject installed = call("getAppsInstalledInfo", null);
        assertTrue(installed.getBoolean("isWechatPayInstalled"));
        assertFalse(installed.getBoolean("isAliPayInstalled"));
    }

    @Test
    public void attributionFallsBackWithoutServerAndUsesItsAnswer() throws Exception {
        call("nativeSdkInit", null);
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it.
        // The request to it is therefore refused, and the fallback path runs.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("sdk.server.url", "http://127.0.0.1:" + closedPort + "/sdk");
        // Without a server answer, the reply falls back to the app's own channel, marks it natural
        // and sets isAttributionSuccess to 0. The pay-app flags are still included.
        JSONObject fallback = call("nativeGetAttributiveData", null);
        assertEquals("10001", fallback.getString("activityChannel"));
        assertTrue(fallback.getBoolean("isNatureChannel"));
        assertEquals(0, fallback.getInt("isAttributionSuccess"));
        assertTrue(fallback.has("isWechatPayInstalled"));

        // The server's answer replaces activityChannel and keeps the app channel as
        // currentChannel. It maps attributionSuccess true to 1 and returns winningIdea
        // URL-encoded, so "a b" becomes "a%20b".
        try (TestSupport.Server server = new TestSupport.Server("{\"code\":0,\"data\":{\"isNatureChannel\":false,"
                + "\"activityChannel\":\"ad_ch\",\"attributionSuccess\":true,\"winningIdea\":\"a b\"}}")) {
            System.setProperty("sdk.server.url", server.url());
            JSONObject attributed = call("nativeGetAttributiveData", null);
            assertEquals("ad_ch", attributed.getString("activityChannel"));
            assertEquals("10001", attributed.getString("currentChannel"));
            assertFalse(attributed.getBoolean("isNatureChannel"));
            assertEquals(1, attributed.getInt("isAttributionSuccess"));
            assertEquals("a%20b", attributed.getString("winningIdea"));
        }
    }

    @Test
    public void loginAnswersAndKeepsTheUserId() throws Exception {
        // Before sign-in the user id is empty, and a login with no profile fails with an empty
        // nickname and avatar.
        assertEquals("", call("nativeGetUserId", null).getString("userId"));
        JSONObject failed = call("thirdPlatformLogin", null);
        assertFalse(failed.getBoolean("result"));
        assertEquals("", failed.getString("nickName"));
        assertEquals("", failed.getString("nickAvatar"));

        LoginResult.Profile profile = new LoginResult.Profile();
        profile.userId = "u7";
        profile.nickName = "ab";
        profile.avatar = "https://localhost/a.png";
        SignInService.setProfile(profile);
        JSONObject signedIn = call("thirdPlatformLogin", null);
        assertTrue(signedIn.getBoolean("result"));
        // The nickname comes back encoded rather than as "ab", while the avatar URL passes through
        // unchanged.
        assertEquals("YWI=", signedIn.getString("nickName"));
        assertEquals("https://localhost/a.png", signedIn.getString("nickAvatar"));
        // The signed-in user id is kept and answered by later nativeGetUserId calls.
        assertEquals("u7", call("nativeGetUserId", null).getString("userId"));
    }

    @Test
    public void feedbackAndPrivacyPagesAreStarted() throws Exception {
        call("nativeSdkInit", null);
        send("appFeedback", null);
        // getNextStartedActivity pops started intents in order, so the feedback page is checked
        // before the privacy call is sent.
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals(controller.get().getString(R.string.feedback_url), feedback.getDataString());
        send("openPrivacySecurityPage", null);
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(controller.get().getString(R.string.privacy_url), privacy.getDataString());
    }

    @Test
    public void laterResumesEmitForegroundEventsToAListener() {
        // create() alone leaves the activity unstarted, so the listener can be attached before the
        // first resume.
        ActivityController<BasePlatformActivity> fresh = Robolectric.buildActivity(BasePlatformActivity.class).create();
        BinaryMessenger events = fresh.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        List<Object> heard = new ArrayList<>();
        events.listen(BasePlatformActivity.EVENT_CHANNEL_NAME, null, heard::add);
        fresh.start().resume();
        // The first resume emits nothing; only a resume that follows a pause sends
        // appEnterForeground.
        assertEquals(0, heard.size());
        fresh.pause().resume();
        assertEquals(List.of("{\"appEnterForeground\":\"\"}"), heard);
        // After the listener is cancelled, later resumes are not heard, so the count stays at 1.
        events.cancel(BasePlatformActivity.EVENT_CHANNEL_NAME, null);
        fresh.pause().resume();
        assertEquals(1, heard.size());
    }
}
