// Stand-in for the SDK's load-limit and load-record engine, which this code does not hold:
// records each call and never limits a load.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdReporter {

    public static final List<String> RECORDS = new CopyOnWriteArrayList<>();

    public static void recordResult(String sessionId, String adPositionId, String platform, int code, String msg) {
        RECORDS.add("result " + adPositionId + " " + platform + " " + code + " " + msg);
    }

    public static void recordLoadStart(String sessionId, String adPositionId, String platform) {
        RECORDS.add("start " + adPositionId + " " + platform);
    }

    public static int checkLoadLimit(String adPositionId, String platform, String limitKey,
                                     boolean bidding, boolean noEcpm) {
        return 0;
    }
}
