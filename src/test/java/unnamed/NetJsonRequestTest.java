/*
 * Drives NetJsonRequest and JsonRequestManager against a loopback TestSupport.Server and checks
 * both what the server received and what reached the listeners. The send helper posts the body
 * {"q":1} and stores each outcome in one of two AtomicReferences, which the test thread polls
 * while pumping the main looper. Every test starts with preInit, and the server URL property that
 * one test sets is cleared after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.provider.Settings;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetJsonRequestTest {

    private final AtomicReference<JSONObject> response = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void setUp() {
        AppUtils.preInit(RuntimeEnvironment.getApplication(), false);
        // Resets the static JsonRequestManager.instance before each test, so no manager from an
        // earlier test carries into this one.
        JsonRequestManager.instance = null;
    }

    @After
    public void tearDown() {
        // The property points at a server that is closed when its test ends, so it is removed for
        // later tests.
        System.clearProperty("sdk.server.url");
    }

    private void send(TestSupport.Server server, boolean encrypted) throws Exception {
        // Both results are cleared first so the wait below ends on this request's outcome, not the
        // previous one's.
        response.set(null);
        error.set(null);
        NetJsonRequest.newBuilder(RuntimeEnvironment.getApplication())
                .url(server.url())
                .data(new JSONObject().put("q", 1))
                .encrypted(encrypted)
                .success(response::set)
                .fail(error::set)
                .build()
                .request();
        // Returns after ten seconds even if neither listener fired; the assertions then fail on a
        // null result.
        TestSupport.idleUntil(() -> response.get() != null || error.get() != null);
    }

    @Test
    public void sendsEncryptedSignedBodyAndDeliversData() throws Exception {
        // Sets the device id that the Authorization header is expected to carry below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        try (TestSupport.Server server = new TestSupport.Server("{\"code\":0,\"data\":{\"v\":2}}")) {
            // Even with encrypted false, the request body arrives encrypted: the assertion below
            // reads it back through Convert.decrypt.
            send(server, false);
            assertEquals(2, response.get().getInt("v"));
            assertEquals("POST", server.method);
            assertEquals(1, new JSONObject(Convert.decrypt(server.body)).getInt("q"));
            assertEquals("dev1", new JSONObject(server.headers.getFirst("Authorization")).getString("deviceId"));
            assertEquals("application/json;charset=UTF-8", server.headers.getFirst("Content-Type"));

            // A null data field and a missing one both reach the success listener as an empty
            // JSONObject.
            server.answer = "{\"code\":0,\"data\":null}";
            send(server, false);
            assertEquals(0, response.get().length());
            server.answer = "{\"code\":0}";
            send(server, false);
            assertEquals(0, response.get().length());
        }
    }

    @Test
    public void errorPathsReachTheErrorListener() throws Exception {
        // A nonzero code reaches the error listener as YGServerError carrying that code and msg; a
        // body that is not JSON arrives as ParseError.
        try (TestSupport.Server server = new TestSupport.Server("{\"code\":5,\"msg\":\"denied\"}")) {
            send(server, false);
            YGServerError serverError = (YGServerError) error.get();
            assertEquals(5, serverError.getErrorCode());
            assertEquals("denied", serverError.getMessage());
            server.answer = "<html>";
            send(server, false);
            assertTrue(error.get() instanceof ParseError);
        }
        // A builder given nothing fails at build().
        try {
            NetJsonRequest.newBuilder(RuntimeEnvironment.getApplication()).build();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void encryptedResponsesAreDecryptedAndPlainOnesPass() throws Exception {
        // With encrypted true, the response may come back encrypted or plain, and both are
        // unwrapped to their data object.
        try (TestSupport.Server server = new TestSupport.Server(Convert.encrypt("{\"code\":0,\"data\":{\"s\":\"x\"}}"))) {
            send(server, true);
            assertEquals("x", response.get().getString("s"));
            server.answer = "{\"code\":0,\"data\":{\"s\":\"y\"}}";
            send(server, true);
            assertEquals("y", response.get().getString("s"));
        }
    }

    @Test
    public void signatureDropsTheDeviceIdFromAuthorization() throws Exception {
        // Built directly with method 1, Volley's POST, and an Authorization string holding
        // deviceId and signatureD; getHeaders must drop deviceId but keep the signature.
        NetJsonRequest.NetStringRequest request = new NetJsonRequest.NetStringRequest(1, "http://localhost/",
                new JSONObject(), "{\"deviceId\":\"d\",\"signatureD\":\"s\"}", false, null, null, 0);
        JSONObject auth = new JSONObject(request.getHeaders().get("Authorization"));
        assertFalse(auth.has("deviceId"));
        assertEquals("s", auth.getString("signatureD"));
    }

    @Test
    public void requestManagerSendsToTheServerSetting() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server("{\"code\":0,\"data\":{\"ok\":true}}")) {
            // The manager takes its server address from this property.
            System.setProperty("sdk.server.url", server.url());
            JsonRequestManager.getInstance().sendPost(new JSONObject(), response::set, error::set);
            TestSupport.idleUntil(() -> response.get() != null);
            assertTrue(response.get().getBoolean("ok"));
            assertEquals("POST", server.method);

            response.set(null);
            JsonRequestManager.getInstance().sendGet(new JSONObject(), response::set, null);
            TestSupport.idleUntil(() -> response.get() != null);
            assertEquals("GET", server.method);

            // With both listeners null, the wait is on the server side: method becomes non-null
            // only when a request arrives.
            server.method = null;
            JsonRequestManager.getInstance().sendPost(new JSONObject(), null, null);
            TestSupport.idleUntil(() -> server.method != null);
            assertNotNull(server.method);
        }
        try (TestSupport.Server log = new TestSupport.Server("ignored")) {
            // sendSilently takes its own URL and still encrypts the body; the reply is not JSON
            // and no listener is given for it.
            JsonRequestManager.getInstance().sendSilently(log.url(), new JSONObject().put("log", 1));
            TestSupport.idleUntil(() -> log.body != null);
            assertEquals(1, new JSONObject(Convert.decrypt(log.body)).getInt("log"));
        }
    }
}
