/*
 * Lazily creates one Volley RequestQueue and returns the same one to every caller.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one Volley queue.
 */
public final class RequestQueueHolder {

    private static RequestQueue queue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // Synchronized, so concurrent first calls create only one queue. The application
            // context keeps the queue from holding an Activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
