/*
 * Puts opening a camera's privacy shutter behind a one-time explanation dialog and then an
 * authentication step. provideShutterAction nests the callbacks. The dialog step runs at once if
 * the preference flag is already set. Otherwise it runs only after the dialog's OK button, and it
 * then hands off to AuthenticationHelper, whose completion runs the caller's callback. The flag
 * hasShutterDialogBeenShown is shared state in the preferences manager, and it is written only by
 * the OK handler.
 */
package com.lansalor.app.main

import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.widget.dialog.SmartAlertDialogOpaqueImageFragment
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.alert.AlertButton

object PrivacyShutterHelper {
    fun provideShutterAction(
        /*Necessary to show the explanation dialog*/
        fragmentManager: FragmentManager,
        resources: Resources,
        camera: CameraInfo,
        authenticationCallerView: AuthenticationCallerView,
        successCallback: Runnable
    ) {
        showShutterDialogIfNeeded(fragmentManager, resources) {
            // A new AuthenticationHelper is made on each call, and successCallback runs only from
            // the lambda passed to it.
            AuthenticationHelper().authenticateShutterOpenIfNeeded(
                authenticationCallerView,
                camera
            ) {
                successCallback.run()
            }
        }
    }

    private fun showShutterDialogIfNeeded(
        fragmentManager: FragmentManager,
        resources: Resources,
        successCallback: Runnable
    ) {
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        // The flag starts false and only the OK button below sets it, so the dialog shows again on
        // every action until OK is pressed.
        if (!preferencesManager.hasShutterDialogBeenShown) {
            showShutterDialog(successCallback, fragmentManager, resources)
        } else {
            successCallback.run()
        }
    }

    private fun showShutterDialog(
        successCallback: Runnable,
        fragmentManager: FragmentManager,
        resources: Resources
    ) {
        val shutterDialog =
            SmartAlertDialogOpaqueImageFragment.newInstance(
                resources.getString(R.string.af41e3bc513aa83d55d10422fc4672db3),
                resources.getString(R.string.afab4661efcc85946954c8bc3bfee292f),
                com.lansalor.app.R.drawable.img_essentialindoor_biometrics
            )
        // The flag is written before the callback runs, so the dialog will not show again even if
        // the later steps fail.
        shutterDialog.mainAlertButton = AlertButton(
            resources.getString(R.string.app_ok)
        ) { dialog, which ->
            PreferencesManagerProvider.getPreferencesManager().hasShutterDialogBeenShown = true
            successCallback.run()
        }
        // show returns at once; the rest of the flow continues only from the button handler.
        shutterDialog.show(fragmentManager, "SHUTTER INFORMATION")
    }
}
