/*
 * Builds Volley requests whose JSON body is passed through Convert.encrypt and whose reply is
 * unwrapped from a code/msg/data envelope. createRequest wraps the caller's listeners with logging
 * and creates a NetStringRequest. That request turns raw bytes into text, decrypting when
 * encrypted is set, checks code against successCode and passes only data onward. deliverJson then
 * parses that text into a JSONObject for the outer listener, while non-success codes and parse
 * failures reach the error listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetJsonRequest extends BaseNetRequest<NetJsonRequest, JSONObject> {

    public NetJsonRequest(BaseNetRequest.Builder<NetJsonRequest, JSONObject> builder) {
        super(builder);
        // Replies count as success only when their code field equals 0.
        successCode = 0;
    }

    @Override
    public Request<?> createRequest(final String authStr, JSONObject data) {
        // Both lambdas capture authStr so the result logs can show the header string used for this
        // request.
        final Response.Listener<JSONObject> listener =
                response -> deliverResponse(authStr,response);


        final Response.ErrorListener errorListener =
                error -> deliverError(authStr,error);

        NetStringRequest request = new NetStringRequest(method, url, data,
                authStr, encrypted, listener, errorListener, successCode);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // Without a custom policy the timeout starts at 10000 ms, with one retry and a
            // multiplier of 1, so the retry waits up to 10000 + 10000 × 1 = 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        }
        if (LogUtils.isDebug()) {
            LogUtils.verbose("ygsdk_NET_REQUEST", "============================");
            LogUtils.verbose("ygsdk_NET_REQUEST", "发起请求");
            LogUtils.verbose("ygsdk_NET_REQUEST","Method:"+method);
            LogUtils.verbose("ygsdk_NET_REQUEST","RequestUrl:"+url);
            if (requestArray != null) {
                LogUtils.verbose("ygsdk_NET_REQUEST","RequestArray:" + requestArray.toString());
            } else {
                LogUtils.verbose("ygsdk_NET_REQUEST","RequestData:" + (requestData != null ? requestData.toString() : ""));
            }
            LogUtils.verbose("ygsdk_NET_REQUEST","hearerStr:" +authStr);
            LogUtils.verbose("ygsdk_NET_REQUEST", "============================");
        }
        return request;
    }

    /**
     * Logs in debug builds, then forwards to the caller's listener if one was set; a missing
     * listener drops the result.
     */
    private void deliverResponse(String authStr,JSONObject response){
        if (LogUtils.isDebug()) {
            LogUtils.verbose("ygsdk_NET_REQUEST", "============================");
            LogUtils.verbose("ygsdk_NET_REQUEST", "拿到结果");
            LogUtils.verbose("ygsdk_NET_REQUEST","Method:"+method);
            LogUtils.verbose("ygsdk_NET_REQUEST","RequestUrl:"+url);
            LogUtils.verbose("ygsdk_NET_REQUEST","RequestData:"+(requestData!=null?requestData.toString():""));
            LogUtils.verbose("ygsdk_NET_REQUEST","hearerStr:" +authStr);
            LogUtils.verbose("ygsdk_NET_REQUEST","Response:"+(response!=null?response.toString():""));
            LogUtils.verbose("ygsdk_NET_REQUEST", "============================");
        }
        if (listener != null){
            listener.onResponse(response);
        }
    }

    /**
     * Mirror of deliverResponse for failures, logging the error message in place of a body.
     */
    private void deliverError(String authStr,VolleyError error){
        if (LogUtils.isDebug()) {
            LogUtils.verbose("ygsdk_NET_REQUEST", "============================");
            LogUtils.verbose("ygsdk_NET_REQUEST", "拿到结果");
            LogUtils.verbose("ygsdk_NET_REQUEST","Method:"+method);
            LogUtils.verbose("ygsdk_NET_REQUEST","RequestUrl:"+url);
            LogUtils.verbose("ygsdk_NET_REQUEST","RequestData:"+(requestData!=null?requestData.toString():""));
            LogUtils.verbose("ygsdk_NET_REQUEST","hearerStr:" +authStr);
            LogUtils.verbose("ygsdk_NET_REQUEST","Response:"+(error!=null?error.getMessage():""));
            LogUtils.verbose("ygsdk_NET_REQUEST", "============================");
        }
        if (errorListener != null){
            errorListener.onErrorResponse(error);
        }
    }

    public static BaseNetRequest.Builder<NetJsonRequest, JSONObject> newBuilder(Context context) {
        return new Builder(context, RequestQueueHolder.getQueue(context));
    }

    public static class Builder extends BaseNetRequest.Builder<NetJsonRequest, JSONObject> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public NetJsonRequest build() {
            // An empty JSONObject is supplied so NetStringRequest can always call toString() on
            // the body.
            if (requestData == null) {
                requestData = new JSONObject();
            }
            // Only the URL is mandatory; a null one fails with IllegalArgumentException.
            if (url != null) {
                return new NetJsonRequest(this);
            } else {
                throw new IllegalArgumentException("Net request argument is null");
            }
        }
    }

    /**
     * Typed as String so the envelope can be unwrapped as text before the caller's listener sees a
     * JSONObject.
     */
    public static class NetStringRequest extends JsonRequest<String> {
        public boolean encrypted;
        public String authorization;
        public int successCode = 0;

        public NetStringRequest(int method, String url, JSONObject body, String authorization,
                                boolean encrypted, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener,int successCode) {
            // The encrypted text of the body is the payload, and the Volley-level listener is
            // deliverJson, which converts the unwrapped data string into the JSONObject the
            // caller's listener expects.
            super(method, url, Convert.encrypt(body.toString()),
                    response -> deliverJson(listener, errorListener, response), errorListener);

            this.encrypted = encrypted;
            if (LogUtils.isDebug()) {
                LogUtils.verbose("ygsdk_NET_REQUEST", "requestBody:" + Convert.encrypt(body.toString()));
            }
            this.successCode = successCode;
            this.authorization = authorization;
            // If authorization is a JSON object containing signatureD, its deviceId field is
            // removed and the rewritten JSON becomes the header; text that is not a JSON object is
            // kept unchanged.
            try {
                JSONObject obj = new JSONObject(authorization);
                if (obj.has("signatureD")) {
                    obj.remove("deviceId");
                    this.authorization = obj.toString();
                }
            } catch (JSONException e) {
            }
        }

        /**
         * A data string that is not a JSON object, such as the array "[1,2]", throws JSONException
         * and goes to errorListener instead of the listener.
         */
        public static void deliverJson(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                       String response) {
            try {
                if (listener != null) {
                    listener.onResponse(new JSONObject(response));
                }
            } catch (JSONException exception) {
                errorListener.onErrorResponse(new VolleyError(exception));
            }
        }

        /**
         * Decrypts when encrypted is set; if the body had bytes but decryption returned null, the
         * raw text is used. Bytes are decoded with the platform default charset, and any exception
         * becomes a ParseError.
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String str;
                if (encrypted) {
                    str = Convert.decrypt(new String(response.data));
                    if (response.data.length > 0 && str == null) {
                        // 解密失败时使用原始内容
                        str = new String(response.data);
                    }
                } else {
                    str = new String(response.data);
                }
                return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        /**
         * Unwraps the envelope before JsonRequest.deliverResponse calls the listener; a null body,
         * as from an empty encrypted reply, becomes "{}".
         */
        @Override
        public void deliverResponse(String response) {
            LogUtils.info("ygsdk_NET_REQUEST","NetResponse : " + response);
            if (response == null) {
                super.deliverResponse("{}");
                return;
            }
            try {
                // 解析response，取出code,msg,data这一层中的data
                JSONObject json = new JSONObject(response);
                // optInt gives 0 when code is absent, so a reply without code matches the default
                // successCode of 0. Example: {"code":0,"data":{"id":5}} delivers {"id":5}.
                int code = json.optInt("code");
                if (code == successCode) {
                    String data = json.optString("data");
                    // optString returns "" for a missing field and "null" for a JSON null, so
                    // both, like an empty string, are delivered as "{}".
                    if (data == null || "null".equals(data) || "".equals(data)) {
                        super.deliverResponse("{}");
                    } else {
                        super.deliverResponse(data);
                    }
                } else {
                    // Any other code becomes a YGServerError carrying the server's code and msg,
                    // sent through the error listener.
                    String msg = json.optString("msg");
                    YGServerError error = new YGServerError();
                    error.setErrorCode(code);
                    error.setMessage(msg);
                    deliverError(error);
                }
            } catch (Exception e) {
                if (LogUtils.isDebug()) {
                    e.printStackTrace();
                }
                // Text that is not a JSON object ends here as a ParseError that keeps the original
                // stack trace.
                ParseError error = new ParseError(e);
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Authorization is the only header added, and only when non-empty; otherwise Volley's
            // default headers are used.
            if (!TextUtils.isEmpty(authorization)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authorization);
                return headers;
            }
            return super.getHeaders();
        }

        /**
         * The body is declared as UTF-8 JSON.
         */
        @Override
        public String getBodyContentType() {
            return "application/json;charset=UTF-8";
        }
    }
}
