package unnamed;

public final class LoopDetector {

    /**
     * Finds a cycle in the childLoader chain. Returns null when the chain ends, else the last
     * loader of the cycle (whose child closes it) and the loader the cycle starts at.
     */
    public static AdLoader[] findLoop(AdLoader head) {
        AdLoader slow = head;
        AdLoader fast = head;
        while (fast != null && fast.getChildLoader() != null) {
            slow = slow.getChildLoader();
            fast = fast.getChildLoader().getChildLoader();
            if (slow == fast) {
                AdLoader start = head;
                while (start != slow) {
                    start = start.getChildLoader();
                    slow = slow.getChildLoader();
                }
                AdLoader last = start;
                while (last.getChildLoader() != start) {
                    last = last.getChildLoader();
                }
                return new AdLoader[]{last, start};
            }
        }
        return null;
    }
}
