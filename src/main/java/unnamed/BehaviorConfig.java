package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * The install's behaviour facts: the first launch time is stored on its first read.
 */
public class BehaviorConfig {

    public long getFirstLaunchTime() {
        MMKV cache = MmkvHelper.get("BEHAVIOR_CONFIG");
        long firstLaunchTime = cache.decodeLong("FIRST_LAUNCH_TIME");
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            cache.encode("FIRST_LAUNCH_TIME", firstLaunchTime);
        }
        return firstLaunchTime;
    }
}
