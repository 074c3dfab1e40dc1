package com.lansalor.ui.presentation.router.emergencyresposne

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.lansalor.emergencyaccess.domain.location.model.ContactType

/**
 * Entry points for emergency response set-up. The context-only set-up is deprecated. The others
 * also need a FragmentManager and the user location, and continue or shared-user flows need an
 * existing emergency location id.
 */
interface StartEmergencyResponseSetUpRouter {
    /**
     * Start the emergency response set-up
     */
    @Deprecated("For UX 4 use startSetup")
    fun startSetupUX3(context: Context)
    /**
     * Start the emergency response set-up for a location
     */
    fun startSetup(context: Context, fragmentManager: FragmentManager, userLocationId: String)

    /**
     * Continue the emergency response set-up for an existing emergency location
     */
    fun startContinueSetup(context: Context, fragmentManager: FragmentManager, userLocationId: String, emergencyLocationId: String)

    /**
     * Start the emergency response set-up for a shared user's location
     */
    fun startSetupForSharedUser(
        context: Context,
        fragmentManager: FragmentManager,
        userLocationId: String,
        emergencyLocationId: String,
        contactType: ContactType
    )
}
