/*
 * Wraps android.util.Log behind a process-wide debug flag. Debug, verbose and info output appears
 * only after setDebug(true), warn and error always print, and the IfEnabled variants print when
 * either their own flag or the global one is set.
 */
package unnamed;

import android.util.Log;

/**
 * android.util.Log behind a debug switch; errors and warnings always go through.
 */
public final class LogUtils {

    /**
     * Volatile, so a switch made on one thread is seen by loggers on others; it stays false until
     * setDebug is called.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    /**
     * debug() and log() are aliases of d() and follow the same flag.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Passing enabled true forces this one message out while debug is off.
     */
    public static void infoIfEnabled(String tag, String msg, boolean enabled) {
        if (enabled || debug) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorIfEnabled(String tag, String msg, boolean enabled) {
        if (enabled || debug) {
            Log.e(tag, msg);
        }
    }
}
