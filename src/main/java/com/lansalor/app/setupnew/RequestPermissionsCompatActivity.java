/*
 * Base activity that ties runtime permission requests to a single pending callback, reacts to
 * login events while it is resumed, and offers screen helpers for orientation, full screen and
 * hiding the keyboard. A request stores its listener, may first show an explanation dialog, and
 * then sends the platform request under one fixed code. onRequestPermissionsResult reports granted
 * or denied to that listener and then clears it. checkPermissionsAndRun builds on this and runs
 * the task at once when everything is already granted. By default the orientation is portrait on
 * phones and follows the user's setting on tablets, unless a subclass turns this off through two
 * hooks.
 */
package com.lansalor.app.setupnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.account.AccountUtils;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.setup.EditTextVerified;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloTextView;

import java.util.EventObject;

/**
 * This is a base activity class that overrides native onRequestPermissionsResult method to handle granted/denied permissions.
 */
public abstract class RequestPermissionsCompatActivity extends AppCompatActivity implements IPermissionChecker, DataModelEventClassListener {
    /**
     * Request code used for every permission request made here; results that arrive with any other
     * code go to the superclass handler.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 124;

    /**
     * Only one pending listener is kept: a new request replaces it and any result clears it, so
     * with overlapping requests only the last caller is told the outcome.
     */
    private OnPermissionRequestListener mListener;
    /**
     * Created lazily by getProgressDialogManager and then reused.
     */
    private ProgressDialogManager progressDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureAvailability.isSwrveEnabled();

        // Both hooks must return true for the default orientation to be requested at creation.
        if (isScreenOrientationShouldBeRequested() && isOrientationManagingEnabled()) {
            setDefaultScreenOrientation();
        }
    }

    /**
     * Subclasses return false to leave the requested orientation untouched when the activity is
     * created.
     */
    protected boolean isScreenOrientationShouldBeRequested() {
        return true;
    }

    /** Activities that rotate on their own (full-screen players) return false to keep the default orientation off. */
    public boolean isOrientationManagingEnabled() {
        return true;
    }

    /** Shows and hides the "please wait" progress over this activity. */
    protected ProgressDialogManager getProgressDialogManager() {
        if (progressDialogManager == null) {
            progressDialogManager = new ProgressDialogManager(this);
        }
        return progressDialogManager;
    }

    @Override
    protected void onPause() {
        super.onPause();
        FeatureAvailability.isSwrveEnabled();
        // Removed here and added again in onResume, so handleDataModelChange runs only while the
        // activity is in the foreground.
        VuezoneModel.removeDataModelListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeatureAvailability.isSwrveEnabled();
        VuezoneModel.addDataModelListener(this);

        // Skips the check when the update dialogs have already been shown.
        if (!AccountUtils.isDialogsShown())
            AccountUtils.checkAndShowUpdateDialogs(this);
    }

    @Override
    protected void onDestroy() {
        FeatureAvailability.isSwrveEnabled();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FeatureAvailability.isSwrveEnabled();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FeatureAvailability.isSwrveEnabled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for this class's own request code are decided here; any other code goes to the
        // default handling.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The platform returns an empty result array when the request interaction was
                // cancelled, and that case is treated as a denial.
                if (grantResults.length > 0) {
                    boolean isAllGranted = true;
                    // Every entry must be granted. For example, the results granted then denied
                    // give false, and the listener is told of a denial.
                    for (int result : grantResults) { // validation of result
                        isAllGranted = isAllGranted && result == PackageManager.PERMISSION_GRANTED;
                    }

                    if (isAllGranted) {
                        if (mListener != null) {
                            mListener.onPermissionsGranted();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onPermissionsDenied();
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onPermissionsDenied();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Cleared for every request code, including codes passed to the superclass, so the stored
        // callback fires at most once.
        mListener = null;
    }

    /**
     * Requests the permissions; on api 23+ shows an explanation dialog first if a rationale should be shown.
     *
     * @param explanation message to show in dialog before request the permissions
     * @param listener    to report permission denied or granted result
     * @param permissions to request permissions, premissions that shoud be granted
     */
    public void requestPermissions(final String explanation, OnPermissionRequestListener listener, final String... permissions) {
        // Stored before asking so that the result callback can reach it.
        mListener = listener;

        // With no explanation, or below API 23 where no rationale check exists, the request goes
        // out directly.
        if (explanation == null || Build.VERSION.SDK_INT < 23) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            boolean useDialog = false;

            // Stops at the first permission that should show a rationale, because one is enough to
            // show the dialog.
            for (String permission : permissions) {
                useDialog = useDialog || this.shouldShowRequestPermissionRationale(permission);

                if (useDialog) {
                    break;
                }
            }

            // The request is sent only from the OK button; if the dialog is closed another way, no
            // request is made and the stored listener stays set.
            if (useDialog) {
                //requesting...
                AlertDialog builder = new AlertDialog.Builder(this).setMessage(explanation).setPositiveButton(getString(R.string.activity_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(RequestPermissionsCompatActivity.this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
                    }
                }).create();

                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    /**
     * Requests the permissions, showing an explanation dialog first if an explanation is given.
     *
     * @param explanation       to show in dialog before request the permissions
     * @param onShowListener    called when the dialog is shown
     * @param onDismissListener called when the dialog is dismissed
     * @param listener          to report permission denied or granted result
     * @param permissions       to request permissions, premissions that shoud be granted
     */
    public void requestPermissionsWithDialog(final String explanation, final DialogInterface.OnShowListener onShowListener, final DialogInterface.OnDismissListener onDismissListener, OnPermissionRequestListener listener, final String... permissions) {
        mListener = listener;

        if (explanation != null) {
            // Unlike requestPermissions, the dialog appears whenever an explanation is given,
            // whatever the rationale state or API level, and it carries the caller's show and
            // dismiss listeners.
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(explanation).setPositiveButton(getString(R.string.activity_ok), (dialog, which) -> ActivityCompat.requestPermissions(RequestPermissionsCompatActivity.this, permissions, REQUEST_CODE_ASK_PERMISSIONS)).setOnDismissListener(onDismissListener).create();
            alertDialog.setOnShowListener(onShowListener);

            alertDialog.show();

        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * @param permissions permission to check
     * @return true if all permissions granted
     */
    @Override
    public boolean isPermissionsGranted(final String... permissions) {
        // Returns false on the first permission that is not granted; an empty list returns true.
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, permission)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void checkPermissionsAndRun(final String explanation, final Runnable runnable, final OnPermissionDeniedListener listener, final String... permissions) {
        // If everything is already granted, the task runs at once on the calling thread; otherwise
        // it runs from the grant callback, and a denial goes to the optional listener.
        if (isPermissionsGranted(permissions)) {
            runnable.run();
        } else {
            this.requestPermissions(explanation, new OnPermissionRequestListener() {
                @Override
                public void onPermissionsGranted() {
                    runnable.run();
                }

                @Override
                public void onPermissionsDenied() {
                    if (listener != null) {
                        listener.onPermissionDenied();
                    }
                }
            }, permissions);
        }
    }

    @Override
    public void handleDataModelChange(EventObject event)
    {
        // Expects every model event to be a DataModelEventClass; any other type throws
        // ClassCastException here.
        DataModelEventClass dataModelEvent = (DataModelEventClass) event;

        // Only a finished login triggers the update-dialog check again.
        if ((dataModelEvent.getEventType() == DataModelEventClass.ChangeType.LOGIN_FINISHED)) {
            AccountUtils.checkAndShowUpdateDialogs(this);
        }
    }

    /**
     * Sets up touch listeners that hide the soft keyboard, recursing into child views.
     */
    public void setupUI(View view) {
        // Only views of exactly the Button class are skipped here; Button subclasses are excluded
        // by the instanceof check below.
        if (view.getClass() == Button.class) return;

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof ArloTextView) && !(view instanceof EditText) && !(view instanceof EditTextVerified) && !(view instanceof Button)) {
            // Returning false lets the view handle the touch as usual after the keyboard is
            // hidden.
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(RequestPermissionsCompatActivity.this);
                return false;
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Walks the whole tree depth first, so text fields inside a container keep their own
            // touch handling while the container around them hides the keyboard.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Call this method after initialization views in onCreate
     */
    public void enableKeyboardHidingOnTouch() {
        // Starts from the content root, so only the views set through setContentView are covered.
        setupUI(findViewById(android.R.id.content));
    }

    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        // When nothing has focus there is no window token to use, so the keyboard is left as it
        // is.
        if (null != focusedView) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Returns the ActivityInfo screen orientation matching the current configuration and display rotation.
     *
     * @return the same Activity values but depending on current screen config and position (standard or reverse)
     */
    public int getActivityInfoOrientation() {
        // In portrait, rotation 0 or 270 maps to portrait and 90 or 180 maps to reverse portrait.
        // In landscape, rotation 0 or 90 maps to landscape and 180 or 270 maps to reverse
        // landscape; for example, landscape at ROTATION_270 gives
        // SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
        int screenOrientation = getResources().getConfiguration().orientation;

        //Get rotation of orientation based on screen
        int rotationOrientation;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) { //Default portrait mode
                rotationOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            } else { //Reversed portrait mode
                rotationOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) { //Default landscape mode
                rotationOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            } else { //Reversed landscape mode
                rotationOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            // Any other configuration value is returned unchanged.
            rotationOrientation = screenOrientation;
        }

        return rotationOrientation;
    }

    public void setOrientationLock(boolean lock) {
        // Locking pins the orientation currently shown, including the reverse variants, and
        // unlocking returns to the default rule; if the configuration is neither portrait nor
        // landscape, locking requests nothing.
        if (lock) {
            int screenOrientation = getResources().getConfiguration().orientation;

            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (getActivityInfoOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getActivityInfoOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        } else {
            setDefaultScreenOrientation();
        }
    }

    public int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        // Returns 0 when there is no support action bar or the theme does not resolve the size
        // attribute; otherwise the dimension is converted to pixels for the current display.
        if (getSupportActionBar() != null && getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        return 0;
    }

    @SuppressLint("InlinedApi")
    public void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();

        int visibility;
        if (fullscreen) {
            // Immersive sticky keeps the system bars hidden, and a swipe shows them only briefly;
            // the action bar is hidden along with them.
            visibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (getSupportActionBar() != null) getSupportActionBar().hide();

        } else {
            visibility = View.SYSTEM_UI_FLAG_VISIBLE;
            // Clears only the fullscreen bit and leaves the other window flags as they were.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null) getSupportActionBar().show();
        }

        getWindow().getDecorView().setSystemUiVisibility(visibility);

        // The changed attributes take effect only once they are written back to the window.
        getWindow().setAttributes(attrs);
    }

    public void setDefaultScreenOrientation() {
        try {
            // Tablets follow the user's rotation setting, while phones are pinned to portrait.
            if (AppSingleton.getInstance().isTablet()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } catch (IllegalStateException e) {
            // An IllegalStateException from the orientation request is only logged, so the caller
            // carries on.
            ArloLog.d(getClass().getSimpleName(), e.getMessage(), true);
        }
    }

    /**
     * Looks up the labels of the given names via the package manager; names without a label are returned as is.
     *
     * @param permissions to get labels for
     * @return permission labels separated by comma and space
     */
    public String getPermissionLabels(String... permissions) {
        // Each name maps to its label, or to itself when there is no label, and the results are
        // joined; two names come out as "first, second".
        return Stream.of(permissions).map(this::getPermissionLabel).withoutNulls().collect(Collectors.joining(", "));
    }

    private CharSequence getPermissionLabel(String permission) {
        try {
            // Looks the name up as a permission group; a name that is not a group goes to the
            // catch and is returned as it was given.
            return getPackageManager().getPermissionGroupInfo(permission, 0).loadLabel(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return permission;
    }

    /**
     * Gets exactly one of these two calls for each result delivered under the request code while
     * it is the stored listener.
     */
    public interface OnPermissionRequestListener {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }
}
