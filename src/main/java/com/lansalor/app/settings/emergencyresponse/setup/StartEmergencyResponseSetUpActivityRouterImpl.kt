/*
 * Adapts the router interface to the setup activity's static launch helpers. Each override
 * forwards its context and identifiers unchanged. A fresh setup needs only the user location.
 * Continuing a setup adds an emergency location. A shared user also passes a contact type, which
 * the activity receives as given.
 */
package com.lansalor.app.settings.emergencyresponse.setup

import android.content.Context
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpActivityRouter

class StartEmergencyResponseSetUpActivityRouterImpl : StartEmergencyResponseSetUpActivityRouter {
    override fun startSetup(context: Context, userLocationId: String) {
        EmergencyResponseSetUpActivity.startSetup(context, userLocationId)
    }

    override fun startContinueSetup(
        context: Context,
        userLocationId: String,
        emergencyLocationId: String
    ) {
        EmergencyResponseSetUpActivity.startContinueSetup(context, userLocationId, emergencyLocationId)
    }

    override fun startSetupForSharedUser(
        context: Context,
        userLocationId: String,
        emergencyLocationId: String,
        contactType: ContactType
    ) {
        EmergencyResponseSetUpActivity.startSetupForSharedUser(
            context,
            userLocationId,
            emergencyLocationId,
            contactType
        )
    }
}
