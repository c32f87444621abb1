/*
 * A request to the SDK server, built in two steps. The Builder gathers the context, queue, method
 * (POST unless changed), url, JSON data, encrypted flag and listeners, and the constructor copies
 * them into final fields. request() builds the Authorization string and adds the subclass's
 * Request from createRequest to the queue. Subclasses supply createRequest and Builder.build.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request to the SDK server: the builder collects its parts, request() signs and queues it.
 *
 * @param <T> the concrete request type
 * @param <R> what the listener receives
 */
public abstract class BaseNetRequest<T extends BaseNetRequest<T, R>, R> {

    public final Context context;
    public final RequestQueue queue;
    public final int method;
    public final String url;
    public final JSONObject requestData;
    public final JSONArray requestArray;
    public final boolean encrypted;
    public final RetryPolicy retryPolicy;
    public final Response.Listener<R> listener;
    public final Response.ErrorListener errorListener;
    /**
     * Not taken from the builder and not final; it is 0 unless assigned.
     */
    public int successCode;

    /**
     * requestArray and retryPolicy are copied too, but the Builder has no methods for them, so
     * they are set only by assigning its public fields.
     */
    public BaseNetRequest(Builder<T, R> builder) {
        context = builder.context;
        queue = builder.queue;
        method = builder.method;
        url = builder.url;
        requestData = builder.requestData;
        requestArray = builder.requestArray;
        encrypted = builder.encrypted;
        retryPolicy = builder.retryPolicy;
        listener = builder.listener;
        errorListener = builder.errorListener;
    }

    /**
     * Receives the auth JSON as a string and requestData; requestArray isn't passed.
     */
    public abstract Request<?> createRequest(String authStr, JSONObject data);

    /**
     * Builds the Authorization JSON (it holds the device id) and queues the request.
     */
    public void request() {
        JSONObject auth = new JSONObject();
        try {
            // If the put fails, the auth string stays "{}".
            auth.put("deviceId", AppUtils.getDeviceId(context));
        } catch (Exception ignored) {
        }
        // Every call builds and queues a new Request, so calling request twice sends it twice.
        queue.add(createRequest(auth.toString(), requestData));
    }

    public abstract static class Builder<T extends BaseNetRequest<T, R>, R> {
        public final Context context;
        public final RequestQueue queue;
        /**
         * POST unless method() changes it; values are Volley's Request.Method constants.
         */
        public int method = Request.Method.POST;
        public String url;
        public JSONObject requestData;
        public JSONArray requestArray;
        public boolean encrypted;
        public RetryPolicy retryPolicy;
        public Response.Listener<R> listener;
        public Response.ErrorListener errorListener;

        public Builder(Context context, RequestQueue queue) {
            this.context = context;
            this.queue = queue;
        }

        /**
         * Each setter returns this, so calls chain and end in build(), which gives the concrete
         * type T.
         */
        public Builder<T, R> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T, R> method(int method) {
            this.method = method;
            return this;
        }

        public Builder<T, R> data(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder<T, R> encrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder<T, R> success(Response.Listener<R> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T, R> fail(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Each subclass returns its own concrete request, made from this builder's values.
         */
        public abstract T build();
    }
}
