package com.lansalor.permissions.checker

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Helper class for checking if certain permissions have been granted and if necessary, requesting new permissions
 */
class PermissionsChecker(private val activity: Activity, activityResultCaller: ActivityResultCaller) {

    /**
     * Activity result launchers must be registered before the caller is started, so this is
     * created at construction time.
     */
    private val requestPermissionsLauncher: ActivityResultLauncher<Array<String>> =
            activityResultCaller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionMap ->
                val areAllPermissionsGranted = permissionMap.isNotEmpty() && permissionMap.entries.all { it.value }

                // Only the latest callback is held; a second request before the answer replaces
                // the first, which is then never called.
                requestPermissionsCallback?.invoke(areAllPermissionsGranted)
            }

    private var requestPermissionsCallback: ((Boolean) -> Unit)? = null

    /**
     * Checks if particular permissions are granted
     * @param permissions the permissions to be checked
     * @return true if all permissions have been granted, otherwise false
     */
    fun isPermissionsGranted(vararg permissions: String) = permissions.all {
        // With no permissions passed, this returns true, so the runnable runs at once.
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checks if particular [permissions] are granted and runs the specified [runnable] action if all necessary permissions have been granted,
     * otherwise it will request those missing permissions
     * @param message the explanation which will be given to the user if new permissions need to be granted
     * @param runnable the action to be executed if all necessary permissions are granted
     * @param onPermissionsDenied the action to be executed if necessary permissions are not granted
     * @param permissions the permissions to be checked
     */
    fun checkPermissionsAndRun(
        message: String?,
        runnable: Runnable,
        onPermissionsDenied: (() -> Unit)?,
        vararg permissions: String
    ) {
        if (isPermissionsGranted(*permissions)) {
            runnable.run()
        } else {
            requestPermissions(message,
                { isGranted ->
                    if (isGranted) {
                        runnable.run()
                    } else {
                        onPermissionsDenied?.invoke()
                    }
                }, *permissions)
        }
    }

    /**
     * Checks if particular [permissions] are granted and runs the specified [runnable] action if all necessary permissions have been granted,
     * otherwise it will request those missing permissions without any explanation or handling the case when necessary permissions have not been granted
     * @param runnable the action to be executed if all necessary permissions are granted
     * @param permissions the permissions to be checked
     */
    fun checkPermissionsAndRun(runnable: Runnable, vararg permissions: String) {
        checkPermissionsAndRun(null, runnable, null, *permissions)
    }

    /**
     * Requests the necessary [permissions] and executes the specified [callback] when an answer has been received from user
     * @param message the explanation to be given to the user if necessary permissions are not granted and need to be requested
     * @param callback the action to be executed when permissions request answer is received
     * @param permissions the permissions to be requested
     */
    fun requestPermissions(message: String?,
                           callback: (Boolean) -> Unit,
                           vararg permissions: String) {
        // Stored before launching so the result handler can find it.
        requestPermissionsCallback = callback
        val permissionsArray = permissions.toList().toTypedArray()

        // Without a message, or below API 23, permissions are requested directly with no
        // explanation.
        if (message != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // True when the user has denied a permission before; the message is then shown first.
            val isPermissionRequestNeeded = permissions.any {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }

            if (isPermissionRequestNeeded) {
                // The request launches only from OK; dismissing the dialog another way launches
                // nothing, so the callback is not invoked.
                AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(activity.getString(android.R.string.ok)) { _, _ ->
                        requestPermissionsLauncher.launch(permissionsArray)
                    }
                    .create()
                    .show()
            } else {
                requestPermissionsLauncher.launch(permissionsArray)
            }

        } else {
            requestPermissionsLauncher.launch(permissionsArray)
        }
    }

}
