/*
 * Routes settings screens to activities and fragments by handing every move to a Navigator
 * supplied at construction, so the router itself holds no Android component. Subclasses use the
 * protected helpers to start screens, and can defer work until DeviceSupport has initialized, with
 * an optional listener told when loading begins and ends.
 */
package com.lansalor.app.settings.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.devices.setup.DeviceSupport;

import kotlin.jvm.functions.Function1;

public class SettingsRouter {
    protected final Navigator navigator;

    public SettingsRouter(Navigator navigatorProxy) {
        this.navigator = navigatorProxy;
    }

    /**
     * Starts the main screen with NEW_TASK and CLEAR_TASK, so the activities in the current task
     * are removed and the main screen becomes the root of a fresh task.
     */
    public void toDevices() {
        Intent intent = new Intent(getContext(), MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected void startActivity(Intent intent) {
        navigator.startActivity(intent);
    }

    protected void startFragment(SupportFragmentKlassBundle bundle) {
        navigator.startFragment(bundle);
    }

    public Context getContext() {
        return navigator.getContext();
    }

    /**
     * The listener may be null; it receives true when DeviceSupport reports the load started and
     * false when it finished, while the runnable itself runs from the run callback.
     */
    protected void runAfterDeviceSupportInitialized(Runnable runnable, OnLoadingListener listener) {
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void onLoadStarted() {
                if (listener != null) {
                    listener.onLoading(true);
                }
            }

            @Override
            public void onLoadFinished() {
                if (listener != null) {
                    listener.onLoading(false);
                }
            }

            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public interface OnLoadingListener {
        void onLoading(boolean isLoading);
    }
    /**
     * Implemented by BaseSettingsViewFragment.getNavigator, which binds each operation to that
     * fragment's activity and fragment managers.
     */
    public interface Navigator {
        Context getContext();
        FragmentManager getFM();
        void startActivityForResult(Intent intent, Consumer<Bundle> callback);

        void startActivity(Intent intent);

        void startFragment(SupportFragmentKlassBundle fragmentKlassBundle);
        void startFragmentForResult(SupportFragmentKlassBundle fragmentKlassBundle, String resultKey, Function1<Bundle, Void> onResultListener);
        void startDialogFragment(DialogFragment fragment, String tag);
        void startDialogFragmentForResult(DialogFragment fragment, String tag, String resultKey, Function1<Bundle, Void> onResultListener);
    }
}
