/*
 * Fills the router interface by forwarding each request to a top-level start function from the
 * emergency package. Apart from the legacy entry point, every method passes its caller's fragment
 * manager along. The class holds no state, so one instance can serve any number of calls.
 */
package com.lansalor.app.settings.emergencyresponse.setup

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.lansalor.app.emergency.startContinueEmergencyResponseSetup
import com.lansalor.app.emergency.startEmergencyResponseSetup
import com.lansalor.app.emergency.startEmergencyResponseSetupForSharedUser
import com.lansalor.app.emergency.startLegacyEmergencyResponseSetup
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

class StartEmergencyResponseSetUpRouterImpl : StartEmergencyResponseSetUpRouter {
    /**
     * Unlike the other entry points, this one takes no location or fragment manager and always
     * starts the legacy flow from the origin configuration.
     */
    override fun startSetupUX3(context: Context) {
        startLegacyEmergencyResponseSetup(context, SetupConfiguration.Origin)
    }

    override fun startSetup(context: Context, fragmentManager: FragmentManager, userLocationId: String) {
        startEmergencyResponseSetup(context, userLocationId, fragmentManager)
    }

    override fun startContinueSetup(context: Context, fragmentManager: FragmentManager, userLocationId: String, emergencyLocationId: String) {
        startContinueEmergencyResponseSetup(context, userLocationId, emergencyLocationId, fragmentManager)
    }

    override fun startSetupForSharedUser(context: Context, fragmentManager: FragmentManager, userLocationId: String, emergencyLocationId: String, contactType: ContactType) {
        // The ids are passed in a different order from the one they arrive in: emergency location,
        // contact type, user location, then the fragment manager.
        startEmergencyResponseSetupForSharedUser(context, emergencyLocationId, contactType, userLocationId, fragmentManager)
    }
}
