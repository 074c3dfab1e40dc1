/*
 * Decides whether an education screen is opened. It checks the stored shown flag for the type,
 * then the allowed interactor, and only then navigates and records the type as shown. A factory
 * function builds the controller from the same two dependencies.
 */
package com.lansalor.routines.ui.automations.education

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.lansalor.routines.domain.user.IsEducationScreensAllowedInteractor
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import com.lansalor.ui.navigation.navigateWith

internal class AutomationEducationController(
    private val storage: AutomationEducationViewShownStateStorage,
    private val isEducationScreensAllowedInteractor: IsEducationScreensAllowedInteractor
) {

    fun showIfNeeded(fragment: Fragment, type: AutomationEducationType, navDirections: NavDirections) {
        if (storage.wasShown(type)) return
        if (isEducationScreensAllowedInteractor()) {
            navDirections.navigateWith(fragment.findNavController())
            // The flag is set only after navigation, so a disallowed check leaves the type unshown
            // and it is offered again on a later call.
            storage.set(type, true)
        }
    }
}

internal fun provideAutomationEducationController(
    storage: AutomationEducationViewShownStateStorage,
    isEducationScreensAllowedInteractor: IsEducationScreensAllowedInteractor
): AutomationEducationController = AutomationEducationController(storage, isEducationScreensAllowedInteractor)
