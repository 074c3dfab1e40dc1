/*
 * Declares the entry points for the emergency response setup flow: a new setup for a location, a
 * setup for a shared user with a contact type, and continuing a setup.
 */
package com.lansalor.ui.presentation.router.emergencyresposne

import android.content.Context
import com.lansalor.emergencyaccess.domain.location.model.ContactType

interface StartEmergencyResponseSetUpActivityRouter {
    fun startSetup(context: Context, userLocationId: String)
    fun startSetupForSharedUser(
        context: Context,
        userLocationId: String,
        emergencyLocationId: String,
        contactType: ContactType
    )
    fun startContinueSetup(context: Context, userLocationId: String, emergencyLocationId: String)
}
