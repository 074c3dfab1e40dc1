/*
 * Builds and shows a dialog explaining location permission use, with a message that names the
 * requesting features and changes depending on whether background location is needed. The display
 * function fills an AlertModel using the message builder, shows it, and returns the AlertCreator;
 * the message builder can also be called on its own.
 */
package com.lansalor.app.geofencing.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

 fun displayLocationPermissionDisclosureDialog(
     activity: FragmentActivity,
     backgroundUsageRequired: Boolean,
     onContinueCallback: @JvmSuppressWildcards () -> Unit,
     vararg featureNames: String
 ): AlertCreator {
     val model = AlertModel().apply {
         title = activity.getString(R.string.a40f4ecfa10ce07ce32ce5241325a2704)
         message = getLocationPermissionDisclosureMessage(activity, backgroundUsageRequired, *featureNames)
         positiveButton = AlertButton(activity.getString(R.string.ok)) { _, _ -> onContinueCallback() }
         // With both cancel flags off, back and outside taps don't close the dialog, so the user
         // moves on through the positive button, which runs onContinueCallback.
         isCancelableOnTouchOutside = false
         isCancelable = false
     }
     return AlertCreator(model).apply {
         createAndShowAlert(activity)
     }
 }

fun getLocationPermissionDisclosureMessage(
    context: Context,
    backgroundUsageRequired: Boolean,
    vararg featureNames: String
): String = buildString {
    // Feature names are joined with ", ", so "Alerts" and "Lights" become "Alerts, Lights" in the
    // format argument; with no names, the argument is an empty string.
    append(context.getString(R.string.ab9d98678820402a983e97e2140bdc7ce, featureNames.joinToString(", ")))
    append('\n')
    if (backgroundUsageRequired) {
        append(context.getString(R.string.a46936beaa7c9787c2b9d8ddf5706b21d))
    } else {
        append(context.getString(R.string.aaa4915827ea3b7e60873691232e5a1ce))
    }
}
