/*
 * Top-level entry points that open emergency response setup. At call time each one picks either
 * the native flow, a fragment shown through a FragmentManager, or the activity-based flow. The
 * choice rests on one feature availability flag, so every function except the legacy one switches
 * together when the flag changes. The native path needs only a location id, so extra arguments
 * meant for the activity flow are dropped there.
 */
package com.lansalor.app.emergency

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.lansalor.app.settings.emergencyresponse.setup.EmergencyResponseSetUpActivity
import com.lansalor.app.settings.emergencyresponse.setup.SetupConfiguration
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment

@Deprecated(message = "Should be used only for UX 3.0")
fun startLegacyEmergencyResponseSetup(context: Context, configuration: SetupConfiguration) {
    EmergencyResponseSetUpActivity.startSetup(
        context,
        configuration
    )
}

/**
 * Without a fragmentManager the native branch creates the fragment but shows nothing. The activity
 * branch ignores the manager.
 */
fun startEmergencyResponseSetup(context: Context, userLocationId: String, fragmentManager: FragmentManager? = null) {
    if (FeatureAvailability.isNativeEmergencyResponseSetupEnabled()) {
        showNativeEmergencyResponseSetup(userLocationId, fragmentManager)
    } else {
        EmergencyResponseSetUpActivity.startSetup(
            context,
            userLocationId
        )
    }
}

fun startEmergencyResponseSetupForSharedUser(
    context: Context,
    emergencyLocationId: String,
    contactType: ContactType?,
    userLocationId: String? = null,
    fragmentManager: FragmentManager? = null
) {
    if (FeatureAvailability.isNativeEmergencyResponseSetupEnabled()) {
        // The user location wins when given, and otherwise the emergency location id is passed.
        // For example, (emergencyLocationId = "E1", userLocationId = null) opens the flow for
        // "E1". contactType is not used on this path.
        showNativeEmergencyResponseSetup(userLocationId ?: emergencyLocationId, fragmentManager)
    } else {
        // The activity overload depends on whether a separate user location was supplied.
        if (userLocationId == null) {
            EmergencyResponseSetUpActivity.startSetupForSharedUser(
                context,
                emergencyLocationId,
                contactType
            )
        } else {
            EmergencyResponseSetUpActivity.startSetupForSharedUser(
                context,
                userLocationId,
                emergencyLocationId,
                contactType
            )
        }
    }
}

fun startContinueEmergencyResponseSetup(
    context: Context,
    userLocationId: String,
    emergencyLocationId: String,
    fragmentManager: FragmentManager? = null
) {
    if (FeatureAvailability.isNativeEmergencyResponseSetupEnabled()) {
        // emergencyLocationId is not passed to the native flow. Only the user location reaches it.
        showNativeEmergencyResponseSetup(userLocationId, fragmentManager)
    } else {
        EmergencyResponseSetUpActivity.startContinueSetup(
            context,
            userLocationId,
            emergencyLocationId
        )
    }
}

fun startLocationEditSettings(context: Context, locationId: String) {
    // This only acts when native setup is off. With the flag on, the call does nothing.
    if (!FeatureAvailability.isNativeEmergencyResponseSetupEnabled()) {
        context.startActivity(
            EmergencyResponseSetUpActivity.getLocationEditIntent(
                context,
                locationId
            )
        )
    }
}

private fun showNativeEmergencyResponseSetup(userLocationId: String, fragmentManager: FragmentManager? = null) {
    val fragment = EmergencyResponseSetupFlowFragment.getInstance(
        userLocationId
    )
    // A null manager leaves the created fragment unused and raises no error.
    fragmentManager?.let {
        fragment.show(fragmentManager, EmergencyResponseSetupFlowFragment.TAG)
    }
}
