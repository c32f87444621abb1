/*
 * Shared test helpers: idleUntil pumps the Robolectric main looper until a condition holds,
 * lastEvent searches the recorded analytics events, and Server is an in-process HTTP endpoint
 * whose reply tests can change and whose last request they can inspect.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    /** Idles the main looper until done, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // On timeout it just returns, so callers must check the condition themselves.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets the server's threads make progress between idle passes.
            Thread.sleep(10);
        }
    }

    /** The last analytics event of that name, or null. */
    public static AnalyticsService.Event lastEvent(String name) {
        AnalyticsService.Event found = null;
        for (AnalyticsService.Event event : AnalyticsService.EVENTS) {
            // Later matches overwrite earlier ones, so the last event of that name wins.
            if (event.name.equals(name)) {
                found = event;
            }
        }
        return found;
    }

    /** A loopback HTTP server that answers every request with one body and keeps the last request. */
    public static final class Server implements AutoCloseable {
        private final HttpServer http;
        public volatile String answer;
        public volatile String method;
        public volatile String body;
        public volatile Headers headers;

        public Server(String answer) throws IOException {
            this.answer = answer;
            // Port 0 lets the system pick a free port, which url() reads back.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // The root context matches every path, including the /sdk path that url() gives.
            http.createContext("/", exchange -> {
                method = exchange.getRequestMethod();
                headers = exchange.getRequestHeaders();
                body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // answer is read on each request, so a test can change it between requests; the
                // fields are volatile because this handler runs on the server's own thread.
                byte[] out = this.answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            });
            http.start();
        }

        public String url() {
            return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/sdk";
        }

        @Override
        public void close() {
            http.stop(0);
        }
    }
}
