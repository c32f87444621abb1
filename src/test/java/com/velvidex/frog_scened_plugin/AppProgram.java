/*
 * Drives the plugin's method channel under Robolectric from a text file of calls, in the way the
 * Dart side would. The event-channel listener is registered once before the loop, so emitted
 * events print as they arrive. For each line it decodes the JSON arguments into the Java shapes
 * the channel delivers and invokes the method. It then runs the main looper until a reply comes or
 * three seconds pass. Finally it prints the reply, the analytics events added during that call and
 * any activities the call started.
 */
package com.velvidex.frog_scened_plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import unnamed.AnalyticsService;

/**
 * The Dart side's part, run on demand: launches BasePlatformActivity, sends each call of the file
 * named by -Dcalls (a line: method name, a space, the JSON of call.arguments), prints each reply,
 * every event and what the call started or reported, then pauses and resumes the activity once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProgram {

    @Test
    public void run() throws Exception {
        // The emulated device's own id, as a real device has one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c0e7b1d2468");
        // setup() takes the activity through create, start and resume, so the Flutter engine and
        // its messenger exist before any call is sent.
        ActivityController<BasePlatformActivity> controller =
                Robolectric.buildActivity(BasePlatformActivity.class).setup();
        BinaryMessenger messenger = controller.get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        messenger.listen(BasePlatformActivity.EVENT_CHANNEL_NAME, null, event -> System.out.println("event: " + event));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits only at the first space, so the JSON may itself contain spaces. A bare method
            // name such as "nativeSdkInit" is sent with null arguments.
            String[] parts = line.trim().split(" ", 2);
            Object arguments = toJava(new JSONTokener(parts.length > 1 ? parts[1] : "null").nextValue());
            // The list size before the call marks where this call's own analytics events begin in
            // the shared list.
            int events = AnalyticsService.EVENTS.size();
            AtomicReference<Object> reply = new AtomicReference<>();
            messenger.invokeMethod(BasePlatformActivity.METHOD_CHANNEL_NAME, parts[0], arguments, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    // The result is stored as a string, so even a null result becomes "null" and
                    // ends the wait.
                    reply.set(String.valueOf(result));
                }

                @Override
                public void notImplemented() {
                    reply.set("not implemented");
                }
            });
            // Polls the main looper every 10 ms, because the reply is delivered there. After 3000
            // ms the call is printed as "(no reply)".
            long deadline = System.currentTimeMillis() + 3000;
            while (reply.get() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println(parts[0] + " -> " + (reply.get() != null ? reply.get() : "(no reply)"));
            for (AnalyticsService.Event event : AnalyticsService.EVENTS.subList(events, AnalyticsService.EVENTS.size())) {
                System.out.println("  analytics: " + event.name + " " + event.properties);
            }
            Intent started;
            // Drains every queued activity start, so each start is printed only under the call
            // that caused it.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("  started: " + started.getAction() + " " + started.getData());
            }
        }
        // A pause followed by a resume makes the activity emit its foreground event, which the
        // listener prints.
        controller.pause().resume();
    }

    /** JSON as a Dart call's arguments arrive: maps as Map, lists as List, whole numbers as Integer. */
    static Object toJava(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).opt(i)));
            }
            return list;
        }
        // A Long is narrowed with intValue, which keeps only its low 32 bits when the value does
        // not fit in an int.
        if (json instanceof Long) {
            return ((Long) json).intValue();
        }
        // JSONObject.NULL becomes Java null; strings, booleans, doubles and Integers pass through
        // unchanged.
        return json == JSONObject.NULL ? null : json;
    }
}
