// Stand-in for the analytics service the SDK reports to: keeps and logs each event in this process.
package unnamed;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsService {

    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();

    public static void track(String name, JSONObject properties) {
        EVENTS.add(new Event(name, properties));
        Log.i("Analytics", name + " " + properties);
    }

    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }
}
