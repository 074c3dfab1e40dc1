/*
 * Base for fragments that make up a step-by-step flow. On attach it builds a progress dialog
 * manager around the host activity, and keeps the host as the flow handler when it implements
 * IFragmentFlowListener; back and next navigation are forwarded to that handler. When the view is
 * created, any ArloToolbar in the inflated layout has its back action wired up and is handed to
 * initArloToolBar so subclasses can customize it. The permission methods delegate to the host
 * activity. delayedFinish and finish share one lock-guarded flag, so only the first of them to get
 * past the check ends the screen.
 */
package com.lansalor.app.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.app.modes.SteadyWizard;
import com.lansalor.app.settings.IFragmentFlowListener;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.logger.utils.TransactionalLogUtils;
import com.lansalor.ui.view.ArloToolbar;

public abstract class CommonFlowBaseFragment extends Fragment implements INotificationListener, IPermissionChecker, SteadyWizard {

    public static final String TAG_LOG = CommonFlowBaseFragment.class.getName();
    /**
     * Guards isFinishing so that the test-and-set in delayedFinish and finish is atomic even when
     * they are called from different threads.
     */
    private final Object lockFinishing = new Object();
    /**
     * Set by the first delayedFinish or finish call. It is cleared again only when the pop in
     * finish throws, so every later call of either method returns at once.
     */
    private boolean isFinishing = false;
    private ArloToolbar arloToolbar;
    private IFragmentFlowListener fragmentFlowHandler;
    private ProgressDialogManager progressDialogManager;
    /**
     * Created in onCreate, so delayedFinish needs onCreate to have run before it can post.
     */
    private Handler mainLooperHandler;

    /**
     * contentId is the layout resource that Fragment's default onCreateView inflates.
     */
    public CommonFlowBaseFragment(int contentId) {
        super(contentId);
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so code posted by delayedFinish runs on the UI thread
        // whichever thread called it.
        mainLooperHandler = new Handler(Looper.getMainLooper());
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity, or it throws ClassCastException.
        progressDialogManager = new ProgressDialogManager((AppCompatActivity) requireActivity());

        // A host without this interface leaves fragmentFlowHandler null. onBack then only logs a
        // warning and startNextFragment logs an error.
        if (context instanceof IFragmentFlowListener) {
            this.fragmentFlowHandler = (IFragmentFlowListener) context;
        }
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is set up on the inflated layout before it is returned.
        View layoutView = super.onCreateView(inflater, container, savedInstanceState);
        setupHeader(layoutView);
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
        return layoutView;
    }

    protected ProgressDialogManager getProgressDialogManager() {
        return progressDialogManager;
    }

    /**
     * Hides the keyboard only when some view has focus, since its window token is needed. Any
     * Throwable is caught and logged at debug level rather than rethrown.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            if (activity == null) {
                ArloLog.w(TAG_LOG, "hideSoftKeyboard - activity is null");
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focused = activity.getCurrentFocus();
            if (focused != null) {
                inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        } catch (Throwable t) {
            if (t.getLocalizedMessage() != null) {
                ArloLog.d(TAG_LOG, t.getLocalizedMessage());
            }
            ArloLog.d(TAG_LOG, "Error Hiding Keyboard");
        }
    }

    /**
     * Uses the given view's token whether or not it has focus. Null arguments are ignored without
     * logging.
     */
    public static void hideSoftKeyboardFrom(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Going back is posted rather than run inline, so it happens after the current main-thread
     * work. It goes through the flow handler when there is one, otherwise through the activity's
     * onBackPressed.
     */
    public void delayedFinish() {
        synchronized (lockFinishing) {
            if (isFinishing)
                return;
            isFinishing = true;
        }

        // getActivity is checked when the post runs, because the fragment may have been detached
        // since it was scheduled.
        mainLooperHandler.post(() -> {
            if (fragmentFlowHandler != null)
                onBack();
            else if (getActivity() != null)
                getActivity().onBackPressed();
        });
    }

    /**
     * A layout without R.id.arlo_toolbar leaves arloToolbar null, and the toolbar setters below
     * then do nothing. This runs from onCreateView and again from updateHeader, so initArloToolBar
     * can be called more than once.
     */
    private void setupHeader(View layoutView) {
        arloToolbar = layoutView.findViewById(R.id.arlo_toolbar);
        if (arloToolbar == null)
            return;

        // The back arrow goes through onBack, which reaches only the flow handler and not the
        // activity.
        arloToolbar.setBackClickListener(this::onBack);
        initArloToolBar(arloToolbar);
    }

    protected void setToolbarActionEnabled(boolean enabled) {
        if (arloToolbar != null) {
            arloToolbar.setActionEnabled(enabled);
        }
    }

    protected void setToolbarActionVisible(boolean visible) {
        if (arloToolbar != null) {
            arloToolbar.setActionVisible(visible);
        }
    }

    public ArloToolbar getArloToolbar() {
        return arloToolbar;
    }

    /**
     * Re-runs toolbar setup on the current view, so whatever a subclass sets in initArloToolBar is
     * applied again.
     */
    public void updateHeader() {
        if (getView() != null) {
            setupHeader(getView());
        }
        else {
            ArloLog.w(TAG_LOG, "getView() returns null when trying to updateHeader()");
        }
    }

    public String getCancelString() {
        return getResourceString(R.string.cancel);
    }

    public String getDoneString() {
        return getResourceString(com.lansalor.commonresources.R.string.activity_done);
    }
    public String getBackString() {
        return getResourceString(com.lansalor.commonresources.R.string.activity_back);
    }
    public String getEditString() {
        return getResourceString(com.lansalor.commonresources.R.string.title_edit);
    }
    public String getSaveString() {
        return getResourceString(R.string.save);
    }
    public String getNextString() {
        return getResourceString(R.string.next);
    }

    /**
     * Static, so it resolves through the application singleton's resources rather than the
     * fragment's own context.
     */
    public static final String getResourceString(int Id) {
        return AppSingleton.getInstance().getResources().getString(Id);
    }

    /**
     * parameters fill the string's format placeholders; for example, "%1$d items" with 3 gives "3
     * items".
     */
    public static final String getResourceString(int Id, Object... parameters) {
        return AppSingleton.getInstance().getResources().getString(Id, parameters);
    }
    protected int getResourceColor(int colorId) {
        // Fragment.getResources needs the fragment to be attached and throws IllegalStateException
        // otherwise.
        return getResources().getColor(colorId);
    }

    protected Drawable getResourceDrawable(int drawableId) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return ContextCompat.getDrawable(requireContext(), drawableId);
    }

    public static final Integer getResourceInteger(int Id) {
        return AppSingleton.getInstance().getResources().getInteger(Id);
    }

    /**
     * Builds a new ImageView on every call.
     */
    protected ImageView getAlertView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_alert);
        return imageView;
    }

    /**
     * There is no fallback to the activity: without a flow handler nothing navigates.
     * delayedFinish checks for the handler before choosing this path.
     */
    public void onBack() {
        if (fragmentFlowHandler != null) {
            fragmentFlowHandler.onBack();
        } else {
            ArloLog.w(TAG_LOG, "No fragmentFlowHandler provided");
        }
    }

    public void startNextFragment(SupportFragmentKlassBundle supportFragmentKlassBundle) {
        if (fragmentFlowHandler != null) {
            fragmentFlowHandler.nextFragment(supportFragmentKlassBundle);
        } else {
            ArloLog.e(TAG_LOG, "No fragmentFlowHandler provided");
        }
    }

    public boolean onBackPressed() { return false;}
    public boolean allowBackPressed() { return true;}
    @Override
    public boolean shouldKeepWizardOnReturn() { return false;}

    /**
     * Called from setupHeader each time a toolbar is found in the view.
     */
    protected void initArloToolBar(ArloToolbar arloToolbar) { }

    public void onOrientationChange() {}

    /**
     * Each permission method below forwards its arguments unchanged to the host activity. It
     * throws UnsupportedOperationException when the fragment is detached or the host is not an
     * IPermissionChecker.
     */
    @Override
    public boolean isPermissionsGranted(String...permissions) {
        if (getActivity() == null || !(getActivity() instanceof IPermissionChecker)) {
            throw new UnsupportedOperationException("No IPermissionChecker implementation found");
        }

        return ((IPermissionChecker) getActivity()).isPermissionsGranted(permissions);
    }

    @Override
    public void checkPermissionsAndRun(String rationaleMessage, Runnable runOnSuccess, final RequestPermissionsCompatActivity.OnPermissionDeniedListener onPermissionDeniedListener, String... permissions) {
        if (getActivity() == null || !(getActivity() instanceof IPermissionChecker)) {
            throw new UnsupportedOperationException("No IPermissionChecker implementation found");
        }

        ((IPermissionChecker) getActivity()).checkPermissionsAndRun(rationaleMessage, runOnSuccess, onPermissionDeniedListener, permissions);
    }

    @Override
    public void requestPermissions(String string, RequestPermissionsCompatActivity.OnPermissionRequestListener onPermissionsRequest, String... permissions) {
        if (getActivity() == null || !(getActivity() instanceof IPermissionChecker)) {
            throw new UnsupportedOperationException("No IPermissionChecker implementation found");
        }

        ((IPermissionChecker) getActivity()).requestPermissions(string, onPermissionsRequest, permissions);
    }

    @Override
    public void requestPermissionsWithDialog(String title, String message, String positiveButtonTitle, DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener onDismissListener, RequestPermissionsCompatActivity.OnPermissionRequestListener onPermissionRequestListener, String... permissions) {
        if (getActivity() == null || !(getActivity() instanceof IPermissionChecker)) {
            throw new UnsupportedOperationException("No IPermissionChecker implementation found");
        }

        ((IPermissionChecker) getActivity()).requestPermissionsWithDialog(title,message, positiveButtonTitle, showListener, onDismissListener, onPermissionRequestListener, permissions);
    }

    /**
     * popBackStack removes the most recent back stack entry of the activity's FragmentManager,
     * whichever fragment it belongs to.
     */
    public void finish() {
        synchronized (lockFinishing) {
            if (isFinishing) {
                return;
            }
            isFinishing = true;
        }
        // Returning here leaves isFinishing true, so later finish or delayedFinish calls on this
        // instance do nothing.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        try {
            // Pops the activity's support FragmentManager.
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Throwable e) {
            // Clears the flag so that a later finish can try the pop again after a failure.
            synchronized (lockFinishing) {
                isFinishing = false;
            }
            ArloLog.e(TAG_LOG, "finish: ", e);
        }
    }

    /**
     * Ignores notifications by default; subclasses override to react.
     */
    @Override
    public void onNotification(IBSNotification ibsNotification) {

    }

    protected ArloContext getArloContext() {
        // Without arguments, or without an id in them, each call generates a new id (ArloContext
        // takes no null id).
        String transactionId =  getArguments() == null ? TransactionalLogUtils.generateTransId() : getArguments().getString("com.lansalor.app.BUNDLE_TRANSACTION_ID", TransactionalLogUtils.generateTransId());
        return new ArloContext(transactionId, null);
    }

}
