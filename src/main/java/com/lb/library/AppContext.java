/*
 * A singleton that becomes the Application's lifecycle callback after init and keeps an ordered
 * list of live activities. Created activities are appended, resumed ones move to the end, and
 * destroyed ones are removed. Each callback sends an ActivityEvent to the event listeners, and a
 * creation or removal also tells the count listeners the new size. The list is guarded by its own
 * lock, while the listener lists are copy-on-write, so listeners may add others during a dispatch.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide holder of the Application, which also tracks the live activities: their count,
 * the top one, and listeners told of each lifecycle event and of each change of the count.
 */
public final class AppContext implements Application.ActivityLifecycleCallbacks {

    private static final AppContext INSTANCE = new AppContext();

    /**
     * These are the values of ActivityEvent.getType. Being private, they leave listeners to
     * compare against the bare numbers.
     */
    private static final int CREATED = 1;
    private static final int STARTED = 2;
    private static final int RESUMED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;
    private static final int DESTROYED = 6;

    private Application application;
    /**
     * Plain volatile flags that only their setters change; this class never reads them.
     */
    private volatile boolean initialized;
    private volatile boolean started;
    /**
     * Ordered oldest first, so the last entry is the top activity; guarded by synchronizing on the
     * list itself.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<ActivityEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityCountListener> countListeners = new CopyOnWriteArrayList<>();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application and tracks its activities; the same application again does nothing.
     */
    public synchronized void init(Application application) {
        if (application == null || application == this.application) {
            return;
        }
        if (this.application != null) {
            // After detaching, the old application's activities get no destroyed callback here, so
            // they are dropped rather than left counted. Event listeners are kept.
            this.application.unregisterActivityLifecycleCallbacks(this);
            synchronized (activities) {
                activities.clear();
            }
            // The old application's count listeners hold registrations made for it; a new one adds its own.
            countListeners.clear();
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Turns the library's debug output on or off.
     */
    public void setDebug(boolean debug) {
        DebugConfig.debug = debug;
    }

    /**
     * The number of activities created and not yet destroyed.
     */
    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    /**
     * The most recently created or resumed activity that is still alive, or null.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        // contains keeps a listener from being called twice per event; no method here removes one.
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void addListener(ActivityCountListener listener) {
        if (listener != null && !countListeners.contains(listener)) {
            countListeners.add(listener);
        }
    }

    private void dispatch(Activity activity, int type) {
        ActivityEvent event = new ActivityEvent(activity, type);
        for (ActivityEventListener listener : eventListeners) {
            listener.onActivityEvent(event);
        }
    }

    private void countChanged() {
        // Read once, so every count listener gets the same number even if the list changes
        // meanwhile.
        int count = getActivityCount();
        for (ActivityCountListener listener : countListeners) {
            listener.onCountChanged(count);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            // Removing before adding keeps each instance listed once and puts a newly created one
            // on top.
            activities.remove(activity);
            activities.add(activity);
        }
        dispatch(activity, CREATED);
        countChanged();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start, pause and stop leave the list alone and only dispatch.
        dispatch(activity, STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (activities) {
            // Only a listed activity moves to the top. One created before init is never added
            // here, so it is neither counted nor returned as top.
            if (activities.remove(activity)) {
                activities.add(activity);
            }
        }
        dispatch(activity, RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(activity, PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatch(activity, STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        boolean removed;
        synchronized (activities) {
            // For an activity this list never held, the event still goes out, but count listeners
            // are not told.
            removed = activities.remove(activity);
        }
        dispatch(activity, DESTROYED);
        if (removed) {
            countChanged();
        }
    }

    /**
     * Told of every lifecycle event of every activity.
     */
    public interface ActivityEventListener {
        void onActivityEvent(ActivityEvent event);
    }

    /**
     * Told whenever the number of live activities changes.
     */
    public interface ActivityCountListener {
        void onCountChanged(int count);
    }

    /**
     * One lifecycle event: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
     */
    public static final class ActivityEvent {
        private final Activity activity;
        private final int type;

        /**
         * Only AppContext builds events: one per dispatch, shared by every event listener.
         */
        ActivityEvent(Activity activity, int type) {
            this.activity = activity;
            this.type = type;
        }

        public Activity getActivity() {
            return activity;
        }

        public int getType() {
            return type;
        }
    }
}
