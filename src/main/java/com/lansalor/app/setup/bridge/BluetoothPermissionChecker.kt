/*
 * Checks and requests the runtime permissions needed for Bluetooth setup, choosing them by Android
 * version. From Android 12 (S) on, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are used; below it, fine
 * and coarse location are used instead. Each request method suspends until the user answers. It
 * returns true when the permissions are granted or when nothing applies to the running version, so
 * callers can call both methods in sequence. A Bluetooth denial also shows a dialog whose button
 * opens the app's system settings page.
 */
package com.lansalor.app.setup.bridge

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.lansalor.app.geofencing.util.displayLocationPermissionDisclosureDialog
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.commonresources.R as RCommonResources
import com.lansalor.commonresources.R.string as IOSStrings
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class BluetoothPermissionChecker(
    private val context: FragmentActivity,
    private val permissionChecker: IPermissionChecker,
) {
    private companion object {
        val BLE_PERMISSIONS = arrayOf<String>(Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,)
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    fun isPermissionGranted(): Boolean {
        // Below API 31 the Bluetooth runtime permissions do not exist, so the location pair is
        // checked instead.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissionChecker.isPermissionsGranted(*LOCATION_PERMISSIONS)
        } else {
            permissionChecker.isPermissionsGranted(*BLE_PERMISSIONS)
        }
    }

    suspend fun requestBluetoothPermissionIfNeeded(): Boolean = suspendCancellableCoroutine { cont ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionChecker.checkPermissionsAndRun(null, {
                cont.resume(true)
            }, object : RequestPermissionsCompatActivity.OnPermissionDeniedListener {
                override fun onPermissionDenied() {
                    // The dialog is not awaited: the coroutine resumes false at once, and only the
                    // dialog's button leads to settings.
                    showRequestPermissionRationaleDialog()
                    cont.resume(false)
                }
            }, *BLE_PERMISSIONS)
        } else {
            // Before S nothing is requested here; requestLocationPermissionIfNeeded covers that
            // case.
            cont.resume(true)
        }
    }

    suspend fun requestLocationPermissionIfNeeded(): Boolean = suspendCancellableCoroutine { cont ->
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!permissionChecker.isPermissionsGranted(*LOCATION_PERMISSIONS)) {
                // The system request runs only from the lambda given to the disclosure dialog, and
                // it needs context to be a RequestPermissionsCompatActivity, otherwise the cast
                // throws ClassCastException.
                displayLocationPermissionDisclosureDialog(
                    context,
                    false,
                    {
                        (context as RequestPermissionsCompatActivity).checkPermissionsAndRun(null, {
                            cont.resume(true)
                        }, object : RequestPermissionsCompatActivity.OnPermissionDeniedListener {
                            override fun onPermissionDenied() {
                                cont.resume(false)
                            }
                        }, *LOCATION_PERMISSIONS)
                    },
                    context.getString(RCommonResources.string.ab792ab87289e9c8a1405eb670a4b2791)
                )
            } else {
                cont.resume(true)
            }
        } else {
            // From S on location is not requested, which matches isPermissionGranted checking only
            // the Bluetooth pair.
            cont.resume(true)
        }
    }

    private fun showRequestPermissionRationaleDialog() {
        AlertDialog.Builder(context)
            .setMessage(RCommonResources.string.request_ble_permission_description)
            .setPositiveButton(context.getString(IOSStrings.ab1232817f59c88a13603df1614892963)) { _, _ ->
                // Respond to positive button press
                openAppSettings()
            }
            .create()
            .show()
    }

    private fun openAppSettings() {
        // NEW_TASK lets the settings screen start in its own task; the package URI selects this
        // app's details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.fromParts("package", context.packageName, null)
        }

        context.startActivity(intent)
    }
}
