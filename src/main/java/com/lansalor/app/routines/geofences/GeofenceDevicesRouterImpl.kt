/*
 * Connects the routines module's GeofenceDevicesRouter to the app. Opening geofence device
 * management passes the privacy-center launcher a router built around the calling activity. That
 * router's callbacks can send the user to login, open account management behind a progress dialog,
 * or start the settings activity at the grant-access screen.
 */
package com.lansalor.app.routines.geofences

import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.lansalor.app.R
import com.lansalor.app.privacycenter.AppPrivacyCenterLauncher
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.onPageLoadedCallback
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.routines.ui.router.GeofenceDevicesRouter

class GeofenceDevicesRouterImpl : GeofenceDevicesRouter {

    override fun toGeofenceDevicesManagement(activity: FragmentActivity) {
        AppPrivacyCenterLauncher.launchMangeGeofenceDevices(activity, getArloExternalRouter(activity))
    }

    /**
     * A new anonymous router is built on each call and keeps the given activity for use by every
     * callback below.
     */
    private fun getArloExternalRouter(activity: FragmentActivity) = object : ArloExternalRouter {

        override fun toLoginScreen() {
            AppSingleton.getInstance().goLogin(1000, null)
        }

        override fun toProfile() {
            val progressDialogManagser = ProgressDialogManager(activity)
            // The dialog is shown before account management starts and hidden in both complete and
            // error, so each outcome of the callback dismisses it.
            progressDialogManagser.showProgress()

            CommonAccountManager.getInstance()
                .initAccountManagement(
                    activity,
                    object : onPageLoadedCallback {
                        override fun complete() {
                            progressDialogManagser.hideProgress()
                        }

                        override fun error(errorMessage: String) {
                            progressDialogManagser.hideProgress()
                            // An empty error message falls back to the generic error string, so
                            // the reported UI error never carries a blank key.
                            val localizationKey = if (TextUtils.isEmpty(errorMessage)) {
                                activity.getString(R.string.error_generic)
                            } else {
                                errorMessage
                            }
                            VuezoneModel.reportUIError(null, localizationKey)
                        }
                    }
                )
        }

        override fun toGrantAccess() {
            val intent = Intent(activity, SettingsFragmentsActivity::class.java).apply {
                // The fast-forward target travels as an intent extra under this string key, so the
                // started activity has to read the same key.
                putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_GRANT_ACCESS)
            }
            activity.startActivity(intent)
        }
    }
}
