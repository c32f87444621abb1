/*
 * Counts heartbeat behaviour events, but only on the calendar day of first launch, and persists
 * the running total in MMKV so it continues across restarts. Each counted call increments under
 * the write lock, reports the new total to the callback as text, then saves it.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HeartbeatCounter implements BehaviorRecorder {

    public final MMKV cache;
    public int firstDayCount;
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    public HeartbeatCounter() {
        this.cache = MmkvHelper.get("HEARTBEAT_COUNT_BEHAVIOR_CACHE");
        // Starts from the saved total, or 0 on a first run.
        this.firstDayCount = cache.getInt("HEARTBEAT_COUNT_FIRSTDAY", 0);
    }

    @Override
    public void recordHeartbeat(BehaviorRecorder.Callback callback) {

        BehaviorConfig behaviorConfig = ServiceLocator.get(BehaviorConfig.class);
        // If no BehaviorConfig is registered, the day check is skipped and the heartbeat is
        // counted.
        if (behaviorConfig != null && !DateUtils.isSameDay(behaviorConfig.getFirstLaunchTime(), System.currentTimeMillis())) {
            LogUtils.debug("ygsdk_BEHAVIOR_HEARTBEAT_COUNT"
                    , "自定义心跳行为，非首自然日内访问，不做记录");
            return;
        }
        // 记录的是行为，加写锁，任一时刻只能有一个线程触发行为并上报。
        lock.writeLock().lock();
        try {
            // 首日打开计数
            firstDayCount++;
            LogUtils.debug("ygsdk_BEHAVIOR_HEARTBEAT_COUNT"
                    , "自定义心跳行为-首日，当前次数：" + firstDayCount);
            callback.onValue(String.valueOf(firstDayCount));

            cache.encode("HEARTBEAT_COUNT_FIRSTDAY", firstDayCount);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getBehaviorId() {
        // Returns one of two fixed IDs depending on AppUtils.isReviewMode().
        return AppUtils.isReviewMode() ? 78008 : 11614;
    }
}
