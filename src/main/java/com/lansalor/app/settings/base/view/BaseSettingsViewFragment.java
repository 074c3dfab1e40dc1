/*
 * Base fragment for settings screens that owns a SettingsPresenter and drives it through the
 * fragment lifecycle: created from the arguments in onCreate, bound once the view exists, told of
 * visibility between onStart and onStop, and unbound before the view is destroyed. While started,
 * the fragment listens for server-sent notifications and data model changes and passes them to the
 * presenter. It implements SettingsView for the presenter and supplies a Navigator that starts
 * activities, fragments and dialogs, optionally waiting for a result. Every presenter call is
 * guarded against a null presenter.
 */
package com.lansalor.app.settings.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;

import java.util.EventObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class BaseSettingsViewFragment extends SettingsBaseFragment implements SettingsView, DataModelEventClassListener {
    private static final String TAG = BaseSettingsViewFragment.class.getSimpleName();
    private SettingsPresenter mPresenter;
    private Consumer<Bundle> callback;
    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the fragment is created. Results with no data or no extras, such as a cancel without
     * an intent, never reach the callback.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if(callback!= null && result != null && result.getData() != null && result.getData().getExtras() != null) {
                callback.accept(result.getData().getExtras());
            }
        }
    });

    public BaseSettingsViewFragment() {
        this(0);
    }

    public BaseSettingsViewFragment(int layoutId) {
        super(layoutId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the integrity check fails the presenter stays null and the screen keeps running
        // without one; each later presenter call checks for null.
        if (!new ArloDataModelIntegrityChecker().isDataModelSolid()) {
            return;
        }

        mPresenter = createPresenter(getArguments());
        // A screen that gets no presenter from its arguments is closed at once by posting a back
        // press through onBack.
        if (mPresenter == null) {
            onBack();
        }
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // The toolbar's back arrow goes through onSettingsBack so the presenter hears about it
        // before the activity handles the back press.
        arloToolbar.setBackClickListener(() -> {
            onSettingsBack();
        });
    }

    protected void onAction() {
        if (getPresenter() != null) {
            getPresenter().onAction();
        }
    }

    /**
     * The presenter's onBack runs before the activity's back press, while this fragment is still
     * shown; getActivity must be non-null here.
     */
    protected void onSettingsBack() {
        if (mPresenter != null) {
            mPresenter.onBack();
        }
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding waits for onViewCreated so the presenter's first calls into the view find the
        // toolbar and views in place.
        if (mPresenter != null) {
            mPresenter.bind(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so notifications and model changes reach the
        // presenter only while the fragment is started.
        SseUtils.addSSEListener(this);
        VuezoneModel.addDataModelListener(this);
        if (mPresenter != null) {
            mPresenter.onViewVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SseUtils.removeSSEListener(this);
        VuezoneModel.removeDataModelListener(this);

        if (mPresenter != null) {
            mPresenter.onViewInvisible();
        }
    }

    @Override
    public void setBarTitle(String title) {
        if (getArloToolbar() != null) {
            getArloToolbar().setTitle(title);
        }
    }

    @Override
    public void setBarActionEnabled(boolean isEnabled) {
        if (getArloToolbar() != null) {
            getArloToolbar().setActionEnabled(isEnabled);
        }
    }

    @Override
    public void setBarActionText(String text) {
        if (getArloToolbar() != null) {
            getArloToolbar().showActionButton(text, () -> {
                onAction();
            });
        }
    }

    @Override
    public void startLoading() {
        getProgressDialogManager().showProgress();
    }

    @Override
    public void stopLoading() {
        getProgressDialogManager().hideProgress();
    }

    @Override
    public void finish() {

        delayedFinish();
    }

    @Override
    public void displayDialog(DialogFragment fragment) {
        fragment.show(getFragmentManager(), fragment.getClass().getSimpleName());
    }

    @Override
    public void displayError(String error) {
        VuezoneModel.reportUIError(null, error);
    }

    @Override
    public ImageView getAlertView() {
        return super.getAlertView();
    }

    @Override
    public View getBreadcrumbView() {
        return super.getBreadcrumbView();
    }

    @Override
    public SettingsRouter.Navigator getNavigator() {
        // A new Navigator is built on each call; every instance acts on this fragment, so a router
        // may keep the one it receives.
        return new SettingsRouter.Navigator() {
            @Override
            public Context getContext() {
                return BaseSettingsViewFragment.this.getActivity();
            }

            @Override
            public FragmentManager getFM() {
                return getChildFragmentManager();
            }

            @Override
            public void startActivityForResult(Intent intent, Consumer<Bundle> callback) {
                // Only one pending callback is kept: launching a second activity before the first
                // returns replaces the earlier callback, and both results then go to the newer
                // one.
                BaseSettingsViewFragment.this.callback = callback;
                activityResultLauncher.launch(intent);
            }

            @Override
            public void startActivity(Intent intent) {
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void startFragment(SupportFragmentKlassBundle fragmentKlassBundle) {
                BaseSettingsViewFragment.this.startNextFragment(fragmentKlassBundle);

            }

            @Override
            public void startFragmentForResult(SupportFragmentKlassBundle fragmentKlassBundle, String resultKey, Function1<Bundle, Void> onResultListener) {
                // The listener sits on the activity's fragment manager, where the started fragment
                // must set its result under resultKey; with this fragment as lifecycle owner it
                // fires only while this fragment is started, and it clears itself on the first
                // result.
                requireActivity().getSupportFragmentManager().setFragmentResultListener(resultKey, BaseSettingsViewFragment.this, (requestKey, bundle) -> {
                    requireActivity().getSupportFragmentManager().clearFragmentResultListener(resultKey);
                    onResultListener.invoke(bundle);
                });
                startFragment(fragmentKlassBundle);
            }
            @Override
            public void startDialogFragment(DialogFragment fragment, String tag) {
                fragment.show(BaseSettingsViewFragment.this.getChildFragmentManager(), tag);
            }
            @Override
            public void startDialogFragmentForResult(DialogFragment fragment, String tag, String resultKey, Function1<Bundle, Void> onResultListener) {
                // Here the listener sits on the child fragment manager, the same one the dialog is
                // shown on, so the dialog must publish its result through its parent fragment
                // manager.
                getChildFragmentManager().setFragmentResultListener(resultKey, BaseSettingsViewFragment.this, (requestKey, result1) -> {
                    getChildFragmentManager().clearFragmentResultListener(resultKey);
                    onResultListener.invoke(result1);
                });
                fragment.show(getChildFragmentManager(), tag);
            }
        };
    }

    protected SettingsPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Returns false when detached; true only means the runnable was handed to the UI thread, where
     * it is skipped with a warning if the view is gone by then, and runOnUiThread runs it at once
     * when the caller is already on that thread.
     */
    public boolean post(final Runnable runnable) {
        if (getActivity() == null) {
            return false;
        }

        getActivity().runOnUiThread(() -> {
            if (getView() == null || !getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                ArloLog.w(TAG, "post called after view destroyed");
                return;
            }
            runnable.run();
        });
        return true;
    }

    @Override
    public boolean post(final Function0<Unit> runnable) {
        if (getActivity() == null) {
            return false;
        }

        getActivity().runOnUiThread(() -> {
            if (getView() == null || !getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                ArloLog.w(TAG, "post called after view destroyed");
                return;
            }

            runnable.invoke();
        });
        return true;    }


    /**
     * The back press is posted to the UI thread so presenters may call onBack from any thread.
     */
    @Override
    public void onBack() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                getActivity().onBackPressed();
            });
        }
    }

    @Override
    public void onNotification(IBSNotification arloNotification) {
        super.onNotification(arloNotification);
        // Events arriving while detached are dropped; the cast requires every notification
        // delivered here to be a DeviceNotification.
        if(!isAdded()){
            return;
        }
        if (mPresenter != null) {
            mPresenter.onNotification((DeviceNotification) arloNotification);
        }
    }

    @Override
    public void handleDataModelChange(EventObject e) {
        // Same guard as for notifications; the event must be a DataModelEventClass.
        if(!isAdded()){
            return;
        }
        if (mPresenter != null) {
            mPresenter.onDataModelChange(((DataModelEventClass) e));
        }
    }

    @Override
    public void displayAlertDialog(AlertModel alertModel) {
        new AlertCreator(alertModel).createAndShowAlert(this);
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super.onDestroyView stops the presenter from reaching a view that is
        // being torn down.
        if (mPresenter != null) {
            mPresenter.unbind();
        }
        super.onDestroyView();
    }
}
