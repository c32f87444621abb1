/*
 * Keeps the latest BidResult in static state and hands each new one, on the caller's thread, to
 * every registered listener. The copy-on-write list lets listeners be added or removed while set()
 * iterates, without a ConcurrentModificationException.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current BidResult and tells its listeners when one is set.
 */
public final class BidResultHolder {

    private static final List<BidResult.Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so get() and isEnabled() on other threads see the result from the latest set().
     */
    private static volatile BidResult current;

    public static void addListener(BidResult.Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(BidResult.Listener listener) {
        listeners.remove(listener);
    }

    public static BidResult get() {
        return current;
    }

    public static void set(BidResult result) {
        current = result;
        for (BidResult.Listener listener : listeners) {
            listener.onBidResult(result);
        }
    }

    /**
     * True only while some result is set; set(null) turns it false again.
     */
    public static boolean isEnabled() {
        return current != null;
    }
}
