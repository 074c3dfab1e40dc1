/*
 * Counts activity lifecycle callbacks in static counters and tells registered IChangeListener
 * objects when the app becomes visible or hidden, and when it enters or leaves the foreground.
 * Each callback first forwards the raw event to every OnActivityLifecycleChangeListener. Then,
 * unless the activity class is ignored, it compares the app state before and after bumping one
 * counter and notifies only when that state flips. Activities that implement IChangeListener are
 * registered on create and removed on destroy under a per-instance key. In in-house builds it also
 * hooks fragment callbacks and logs saved-state bundles.
 */
package com.lansalor.app.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.annimon.stream.Stream;
import com.lansalor.app.sip.call.doorbell.ui.DoorbellCallActivity;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.bundle.BundleFormatter;
import com.lansalor.app.utils.bundle.DefaultBundleFormatter;
import com.lansalor.app.utils.bundle.LogSaveInstanceFragmentLifecycleCallbacks;
import com.lansalor.logger.ArloLog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = MyLifecycleHandler.class.getName();

    /**
     * Counters only ever increase, and the checks compare pairs: foreground means resumed >
     * paused, visible means started > stopped. Being static, they are shared by every handler
     * instance.
     */
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;

    /**
     * Activities of these exact classes still reach activity event listeners, but they never
     * change the counters, so they cannot make the app look visible or foregrounded.
     */
    private static final Class[] IGNORED_ACTIVITIES = {
            DoorbellCallActivity.class
    };

    /**
     * Keyed by activityKey for activities or by a caller-chosen id; because of putIfAbsent, the
     * first listener stored under a key stays until that key is removed.
     */
    private ConcurrentMap<String, IChangeListener> listeners = null;
    /**
     * These listeners receive every lifecycle event, including those of ignored activities.
     */
    private ConcurrentMap<String, OnActivityLifecycleChangeListener> activityEventListeners =
            new ConcurrentHashMap<>();

    public MyLifecycleHandler() {
        listeners = new ConcurrentHashMap<>(10);
    }

    /**
     * Keyed per activity instance, so each live instance of the same class has its own entry.
     */
    public void addListener(Activity activity, IChangeListener listener) {
        listeners.putIfAbsent(activityKey(activity), listener);
    }

    private static String activityKey(Activity activity) {
        // Adding the identity hash to the class name lets two live instances of the same class
        // normally get separate entries.
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }

    public void addListener(String uniqueId, IChangeListener listener) {
        listeners.putIfAbsent(uniqueId, listener);
    }

    /**
     * Removes only the entry for this activity instance.
     */
    public void removeListener(Activity activity) {
        listeners.remove(activityKey(activity));
    }

    public void removeListener(String uniqueId) {
        listeners.remove(uniqueId);
    }

    public void addActivityEventListener(String id, OnActivityLifecycleChangeListener listener) {
        activityEventListeners.putIfAbsent(id, listener);
    }

    public void removeActivityEventListener(String id) {
        activityEventListeners.remove(id);
    }

    private void notifyAboutForegroundChanges(boolean isForeground) {
        // The ConcurrentHashMap iterator does not throw if listeners are added or removed during
        // the loop. Each listener's failure is caught and logged, so the remaining listeners are
        // still told.
        Iterator<String> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            try {
                String uniqueId = iterator.next();
                IChangeListener listener = listeners.get(uniqueId);
                listener.foregroundChanged(isForeground);
            } catch (Throwable th) {
                ArloLog.w(LOG_TAG, "Exception while notifying foreground change", th);
            }
        }
    }

    private void notifyAboutVisibilityChanges(boolean isVisible) {
        Iterator<String> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            try {
                String uniqueId = iterator.next();
                IChangeListener listener = listeners.get(uniqueId);
                listener.visibilityChanged(isVisible);
            } catch (Throwable th) {
                ArloLog.w(LOG_TAG, "Exception while notifying visibility change", th);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The event goes out before the activity registers itself as an IChangeListener below, so
        // its own foreground and visibility updates begin after this point.
        notifyActivityEvent(activity, Lifecycle.Event.ON_CREATE);
        ArloLog.d(LOG_TAG, "============application activity created. onActivityCreated: " + activity.getClass().getName());

        if (BuildConfigUtilsKt.isInHouseBuild() && activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The true flag extends the callbacks to nested child fragments; the same callbacks
            // object is unregistered in onActivityDestroyed.
            fragmentActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(logSaveInstanceFragmentLifecycleCallbacks, true);
        }
        if (activity instanceof IChangeListener) {
            addListener(activity, (IChangeListener) activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        notifyActivityEvent(activity, Lifecycle.Event.ON_DESTROY);
        ArloLog.d(LOG_TAG, "============application activity created. onActivityDestroyed: " + activity.getClass().getName());

        // Drops the entry that onActivityCreated added for this instance, so a destroyed activity
        // is not notified again.
        removeListener(activity);

        if (BuildConfigUtilsKt.isInHouseBuild() && activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            fragmentActivity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(logSaveInstanceFragmentLifecycleCallbacks);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        notifyActivityEvent(activity, Lifecycle.Event.ON_RESUME);
        if (isActivityIgnored(activity.getClass())) {
            return;
        }
        // Example: with resumed 0 and paused 0 the app is in the background; the increment makes
        // resumed 1, the state flips to true and listeners get foregroundChanged(true). If another
        // activity pauses first, paused catches up to resumed and false is sent before true.
        boolean isOldVisible = isApplicationInForeground();
        ++resumed;
        boolean isNewVisible = isApplicationInForeground();
        ArloLog.d(LOG_TAG, "============application is in foreground. onActivityResumed: " + isNewVisible + " activity:" + activity.getClass().getName());
        if (isOldVisible != isNewVisible) {
            this.notifyAboutForegroundChanges(isNewVisible);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        notifyActivityEvent(activity, Lifecycle.Event.ON_PAUSE);
        if (isActivityIgnored(activity.getClass())) {
            return;
        }
        boolean isOldVisible = isApplicationInForeground();
        ++paused;
        boolean isNewVisible = isApplicationInForeground();
        ArloLog.d(LOG_TAG, "============application is in foreground. onActivityPaused: " + isNewVisible + " activity:" + activity.getClass().getName());
        if (isOldVisible != isNewVisible) {
            this.notifyAboutForegroundChanges(isNewVisible);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ArloLog.d(LOG_TAG, "============application activity saved instance. onActivitySaveInstanceState: " + activity.getClass().getName());

        logSavedState(activity, outState);

    }

    @Override
    public void onActivityStarted(Activity activity) {
        notifyActivityEvent(activity, Lifecycle.Event.ON_START);
        if (isActivityIgnored(activity.getClass())) {
            return;
        }
        // When a new activity starts before the old one stops, started stays ahead (2 vs 0, then 2
        // vs 1), so no visibility change is sent during the switch.
        boolean isOldVisible = isApplicationVisible();
        ++started;
        boolean isNewVisible = isApplicationVisible();
        ArloLog.d(LOG_TAG, "============application is visible. onActivityStarted: " + isNewVisible + " activity:" + activity.getClass().getName());
        if (isOldVisible != isNewVisible) {
            this.notifyAboutVisibilityChanges(isNewVisible);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        notifyActivityEvent(activity, Lifecycle.Event.ON_STOP);
        if (isActivityIgnored(activity.getClass())) {
            return;
        }
        boolean isOldVisible = isApplicationVisible();
        ++stopped;
        boolean isNewVisible = isApplicationVisible();
        ArloLog.d(LOG_TAG, "============application is visible. onActivityStopped: " + isNewVisible + " activity:" + activity.getClass().getName());
        if (isOldVisible != isNewVisible) {
            this.notifyAboutVisibilityChanges(isNewVisible);
        }
    }

    public static boolean isApplicationVisible() {
        return started > stopped;
    }

    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    public interface IChangeListener {

        /**
         * This method should be called in case of application transit from background to foreground and vice versa.
         */
        void foregroundChanged(boolean isForeground);

        /**
         * This method should be called in case of application visibility changes.
         */
        void visibilityChanged(boolean isVisible);
    }

    public static boolean isActivityIgnored(Class activityClass) {
        // Only the exact class matches, so a subclass of an ignored activity is still counted.
        return Stream.of(IGNORED_ACTIVITIES).anyMatch(ignoredClass -> ignoredClass.equals(activityClass));
    }

    public interface OnActivityLifecycleChangeListener {

        void onActivityEvent(Activity activity, Lifecycle.Event event);
    }

    private void notifyActivityEvent(Activity activity, Lifecycle.Event event) {
        // Null activities are skipped. A listener exception is logged, so one failing listener
        // does not block the others.
        if (activity == null) return;
        for (OnActivityLifecycleChangeListener listener : activityEventListeners.values()) {
            try {
                listener.onActivityEvent(activity, event);
            } catch (Exception e) {
                ArloLog.w(LOG_TAG, "Exception while notifying activity event", e);
            }
        }
    }

    /**
     * Field initialisers run before the constructor body and in textual order, so this formatter
     * exists before the line below passes it into the fragment callbacks.
     */
    private BundleFormatter bundleFormatter = new DefaultBundleFormatter();
    private LogSaveInstanceFragmentLifecycleCallbacks logSaveInstanceFragmentLifecycleCallbacks = new LogSaveInstanceFragmentLifecycleCallbacks(bundleFormatter);

    private void logSavedState(Activity activity, Bundle savedInstanceState) {
        // A null bundle produces no log. A RuntimeException from formatting is logged as a warning
        // instead of propagating out of the lifecycle callback.
        if (savedInstanceState != null) {
            try {
                String msg = bundleFormatter.format(activity, savedInstanceState);
                ArloLog.d(LOG_TAG, msg, true);
            } catch (RuntimeException ex) {
                ArloLog.w(LOG_TAG, ex.getMessage(), ex);
            }
        }
    }
}
