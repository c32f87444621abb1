/*
 * Process-wide helper that sends JSON requests through one RequestClient built from the
 * application context. sendPost and sendGet replace null listeners with no-op method references,
 * so RequestClient always receives callbacks. sendSilently posts to a given URL with inline
 * listeners that discard both outcomes.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class JsonRequestManager {

    // 单例
    public static volatile JsonRequestManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * constructed instance, and the second check inside the lock stops two threads from both
     * creating one.
     */
    public static JsonRequestManager getInstance() {
        if (instance == null) {
            synchronized (JsonRequestManager.class) {
                if (instance == null) {
                    instance = new JsonRequestManager();
                }
            }
        }
        return instance;
    }


    /**
     * The constructor is public, so direct calls create extra RequestClient instances instead of
     * reusing the singleton's.
     */
    public JsonRequestManager() {
        requestClient = new RequestClient(AppUtils.getContext());
    }

    /**
     * Post请求
     *
     * @param jsonBody 请求体
     */
    public void sendPost(JSONObject jsonBody,
                         Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        if (listener == null) {
            listener = JsonRequestManager::ignoreSuccess;
        }
        if (errorListener == null) {
            errorListener = JsonRequestManager::ignoreError;
        }
        requestClient.post(jsonBody, listener, errorListener);
    }

    public static void ignoreSuccess(JSONObject response) {
    }

    public static void ignoreError(VolleyError error) {

    }

    public void sendGet(JSONObject jsonBody,
                         Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        if (listener == null) {
            listener = JsonRequestManager::ignoreSuccessResponse;
        }
        if (errorListener == null) {
            errorListener = JsonRequestManager::ignoreErrorResponse;
        }
        requestClient.get(jsonBody, listener, errorListener);
    }

    public static void ignoreSuccessResponse(JSONObject response) {
    }

    public static void ignoreErrorResponse(VolleyError error) {

    }

    public void sendSilently(String logUrl, JSONObject logObject) {
        requestClient.send(logUrl, logObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * Assigned once in the constructor and used by every send method.
     */
    public RequestClient requestClient;

}
