package unnamed;

/**
 * A user behaviour the SDK counts and reports under its behaviour id.
 */
public interface BehaviorRecorder {

    void recordHeartbeat(Callback callback);

    int getBehaviorId();

    interface Callback {
        void onValue(String value);
    }
}
