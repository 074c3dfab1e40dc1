/*
 * Binds resources and a host fragment once, so callers can show either setup-dismiss alert by
 * passing only a callback; each call builds a new alert creator and shows it on the fragment.
 */
package com.lansalor.app.main.notifications

import android.content.res.Resources

import androidx.fragment.app.Fragment

class DismissNotificationAlertCreator(val resources: Resources, val fragment: Fragment) {
    fun showDismissWifi5GhzSetupAlertCreator(actionCallback: () -> Unit) {
        DismissWifi5GHzSetupAlertCreator(resources, actionCallback).createAndShowAlert(fragment)
    }

    fun showDismissArloRFSetupAlertCreator(actionCallback: () -> Unit) {
        DismissArloRFSetupAlertCreator(resources, actionCallback).createAndShowAlert(fragment)
    }
}
