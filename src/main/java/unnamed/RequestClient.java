/*
 * Builds and fires a NetJsonRequest with a JSON body and the given success and error listeners.
 * post() and get() target the "sdk.server.url" setting, looked up again on every call. send(url,
 * ...) posts to an explicit address instead.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Sends JSON to the SDK server (the "sdk.server.url" setting) or to a given url.
 */
public class RequestClient {

    private final Context context;

    public RequestClient(Context context) {
        this.context = context;
    }

    public void post(JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The address comes from PackageUtils.getSetting, so a system property of that name
        // overrides the manifest; with neither present the url is null.
        send(Request.Method.POST, PackageUtils.getSetting(context, "sdk.server.url"), body, listener, errorListener);
    }

    public void get(JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same as post() except for the method; the JSON body is still passed to the builder.
        send(Request.Method.GET, PackageUtils.getSetting(context, "sdk.server.url"), body, listener, errorListener);
    }

    public void send(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The public send always uses POST.
        send(Request.Method.POST, url, body, listener, errorListener);
    }

    private void send(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // Every public method ends here, so the method, url, body and both listeners reach the
        // request through one builder chain, and request() is called on the built object.
        NetJsonRequest.newBuilder(context)
                .url(url)
                .method(method)
                .data(body)
                .success(listener)
                .fail(errorListener)
                .build()
                .request();
    }
}
