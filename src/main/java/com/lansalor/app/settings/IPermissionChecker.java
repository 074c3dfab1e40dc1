package com.lansalor.app.settings;

import android.content.DialogInterface;

import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;

/**
 * Runtime permission checks and requests, answered by the host activity
 * (RequestPermissionsCompatActivity) and handed on by the settings fragments.
 */
public interface IPermissionChecker {

    boolean isPermissionsGranted(String... permissions);

    void checkPermissionsAndRun(String rationaleMessage, Runnable runOnSuccess, RequestPermissionsCompatActivity.OnPermissionDeniedListener onPermissionDeniedListener, String... permissions);

    /** Runs runOnSuccess once the permissions are granted, with no rationale and no denial callback. */
    default void checkPermissionsAndRun(Runnable runOnSuccess, String... permissions) {
        checkPermissionsAndRun(null, runOnSuccess, null, permissions);
    }

    void requestPermissions(String explanation, RequestPermissionsCompatActivity.OnPermissionRequestListener onPermissionsRequest, String... permissions);

    /**
     * Requests the permissions after a dialog. A host that shows no dialog of its own asks with
     * the message as its explanation.
     */
    default void requestPermissionsWithDialog(String title, String message, String positiveButtonTitle, DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener onDismissListener, RequestPermissionsCompatActivity.OnPermissionRequestListener onPermissionRequestListener, String... permissions) {
        requestPermissions(message, onPermissionRequestListener, permissions);
    }
}
