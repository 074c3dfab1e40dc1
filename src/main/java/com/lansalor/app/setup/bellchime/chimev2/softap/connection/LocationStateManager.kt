/*
 * Reports and obtains the two conditions needed for location use: the runtime permissions for this
 * build and the system location setting. isLocationEnabled checks both at once without side
 * effects. enableLocation suspends through two steps in order: it requests the permissions through
 * the permission checker, and only if they are granted does it check the location setting and open
 * the settings screen when it is off. Each step wraps a callback API in suspendCoroutine and
 * resumes through a SingleResumeContinuation.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.connection

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setup.ActivityResultHandler
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.getRequiredPermissionsForBuild
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocationStateManager(
    private val context: Context, private val activityResultHandler: ActivityResultHandler,
    private val permissionChecker: IPermissionChecker
) {

    /**
     * Resolved on first use; throws IllegalStateException if the system returns no
     * LocationManager.
     */
    private val locationManager: LocationManager by lazy {
        ContextCompat.getSystemService(context, LocationManager::class.java) ?: throw IllegalStateException(
            "Could not get system WifiManager"
        )
    }

    fun isLocationEnabled(): Boolean {
        val requiredPermissions = getRequiredPermissionsForBuild()

        // Permissions are checked first, so the location setting is read only when they are
        // granted.
        return permissionChecker.isPermissionsGranted(*requiredPermissions) && LocationManagerCompat.isLocationEnabled(
            locationManager
        )
    }

    /**
     * @return True if permission was granted and location is enabled for use.
     */
    suspend fun enableLocation(): Boolean {
        val isPermissionGranted = checkAndRequestPermissions()
        // On denial the settings screen is never opened.
        if (!isPermissionGranted) {
            return false
        }
        return checkAndEnableLocation()
    }

    private suspend fun checkAndRequestPermissions(): Boolean = suspendCoroutine { continuation ->
        val safeContinuation = SingleResumeContinuation(continuation)
        val requiredPermissions = getRequiredPermissionsForBuild()
        this.permissionChecker.checkPermissionsAndRun(
            null,
            Runnable {
                safeContinuation.resume(true)
            },
            RequestPermissionsCompatActivity.OnPermissionDeniedListener {
                safeContinuation.resume(false)
            },
            *requiredPermissions
        )
    }

    private suspend fun checkAndEnableLocation(): Boolean = suspendCoroutine { continuation ->
        val safeContinuation = SingleResumeContinuation(continuation)
        // If location is already on, this returns true at once without starting any activity.
        if (LocationManagerCompat.isLocationEnabled(locationManager)) {
            safeContinuation.resume(true)
        } else {
            // The activity result is ignored. The location state is read again after the settings
            // screen returns, so the answer reflects what the user actually set there.
            activityResultHandler.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                { _ ->
                    safeContinuation.resume(LocationManagerCompat.isLocationEnabled(locationManager))
                })
        }
    }
}
