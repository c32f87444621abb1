/*
 * Ties a loader's teardown to one activity. attachActivity stores a weak reference to it.
 * registerLifecycle then, only for the listed source types, adds application-wide callbacks that
 * call destroyLoader when that activity is destroyed. releaseLifecycle removes them again.
 * attachActivity must come first, or registerLifecycle finds no activity and registers nothing.
 */
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yao.guang.adcore.global.AdSourceType;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * A loader whose ad lives on a page: for the given ad types it is destroyed with the activity it
 * was shown on.
 */
public abstract class LifeCycleLoader {

    /**
     * Weak, so the loader doesn't keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Non-null while callbacks are registered; it blocks a second registration.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public abstract AdSourceType getAdSourceTypeOrDefault();

    public abstract void destroyLoader();

    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void registerLifecycle(String posId, int adPosType, AdSourceType[] types) {
        final Activity activity = activityRef != null ? activityRef.get() : null;
        // Leaves without registering when there is no activity, when callbacks already exist, or
        // when this loader's type isn't listed; for example, types {REWARD_VIDEO} with a FEED
        // loader registers nothing.
        if (activity == null || lifecycleCallbacks != null
                || !Arrays.asList(types).contains(getAdSourceTypeOrDefault())) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callbacks are application-wide, so every activity's destruction arrives
                // here; the identity check picks out only the attached one.
                if (a == activity) {
                    destroyLoader();
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void releaseLifecycle() {
        // Unregistering needs the activity's Application; if the activity has already been
        // collected, nothing is unregistered.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // Cleared in every case, so a later registerLifecycle can register again.
        lifecycleCallbacks = null;
    }
}
