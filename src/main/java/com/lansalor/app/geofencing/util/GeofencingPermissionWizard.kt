/*
 * Walks the user through granting geofencing location permissions as a sequence of suspending
 * steps on the main thread: a disclosure dialog, the foreground location request, and, on API 29
 * and up, a separate background location request with its own dialog. Each step waits on a
 * cancellable continuation that a listener resumes, so the steps run strictly in order and any
 * denial ends with callback(false). After cancel(), each step's cancellation handler removes the
 * dialog it showed, and the callback is not invoked.
 */
package com.lansalor.app.geofencing.util

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.commonresources.R

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class GeofencingPermissionWizard(private val activity: FragmentActivity, private val permissionChecker: IPermissionChecker, private val callback: (granted: Boolean) -> Unit) {

    /**
     * Main dispatcher so dialogs and the callback run on the UI thread; cancel() cancels only
     * children, so this scope stays usable for a later start().
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main) }

    fun start() {
        // When every required permission is already held, the callback fires synchronously and no
        // dialog is shown.
        if (isGeofencingPermissionsGranted(activity)) {
            callback(true)
            return
        }

        scope.launch {
            displayLocationDisclosure()
            if (!requestMainPermissions()) { callback(false); return@launch }
            // Below API 29 the foreground request already covered everything, so success here is
            // final.
            if (!needsBackgroundLocationPermission) { callback(true); return@launch }
            if (!requestBackgroundPermissions()) { callback(false); return@launch }
            callback(true)
        }
    }

    fun cancel() {
        scope.coroutineContext.cancelChildren()
    }

    private suspend fun displayLocationDisclosure() = suspendCancellableCoroutine<Unit> {
        val dialog = displayLocationPermissionDisclosureDialog(activity, true, {
            // Resumes only while still active, so a late or repeated acknowledgement is ignored.
            if (it.isActive) it.resume(Unit)
        }, activity.getString(R.string.geo_label_geofencing))
        it.invokeOnCancellation {
            dialog.eraseDialogIfExist()
        }
    }

    /**
     * Cancellable. After cancel() the wizard no longer waits for the permission listener.
     */
    private suspend fun requestMainPermissions() = suspendCancellableCoroutine<Boolean> { cont ->
        val permissions = if (needsBackgroundLocationPermission) GEOFENCING_PERMISSIONS.cloneWithout("android.permission.ACCESS_BACKGROUND_LOCATION")
                          else GEOFENCING_PERMISSIONS

        // On API 29 and up the background permission is removed, turning three entries into fine
        // and coarse, because it is requested separately once these succeed.
        permissionChecker.requestPermissions(null, object : RequestPermissionsCompatActivity.OnPermissionRequestListener {
            override fun onPermissionsGranted() { cont.resume(true) }
            override fun onPermissionsDenied() { cont.resume(false) }
        }, *permissions)
    }

    private suspend fun requestBackgroundPermissions() = suspendCancellableCoroutine<Boolean> { cont ->
        var currentDisplayedDialog: DialogInterface? = null

        // Dismiss the permission dialog if the wizard is cancelled while it is shown
        cont.invokeOnCancellation {
            currentDisplayedDialog?.dismiss()
        }
        // The show and dismiss listeners keep currentDisplayedDialog pointing at the dialog on
        // screen, which the cancellation handler above depends on.
        permissionChecker.requestPermissionsWithDialog(
                activity.getString(R.string.a40f4ecfa10ce07ce32ce5241325a2704),
                activity.getString(R.string.a39fb8a960884c2d570dc47b9cbdb5f30),
                activity.getString(R.string.permission_help_label_done),
                object : DialogInterface.OnShowListener {
                    override fun onShow(dialog: DialogInterface?) { currentDisplayedDialog = dialog }
                }, object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) { currentDisplayedDialog = null }
        }, object : RequestPermissionsCompatActivity.OnPermissionRequestListener {
            override fun onPermissionsGranted() { cont.resume(true) }
            override fun onPermissionsDenied() { cont.resume(false) }
        }, "android.permission.ACCESS_BACKGROUND_LOCATION")
    }

    /**
     * Builds a new array in the original order without any element equal to one of the given
     * values; the receiver is unchanged.
     */
    private inline fun <reified T> Array<T>.cloneWithout(vararg values: T): Array<T> = asSequence().filterNot { values.contains(it) }.toList().toTypedArray()
}
