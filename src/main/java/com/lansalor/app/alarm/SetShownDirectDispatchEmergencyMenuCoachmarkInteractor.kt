/*
 * Marks the direct dispatch emergency menu coachmark as shown by writing true to the app
 * preferences each time execute runs.
 */
package com.lansalor.app.alarm

import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.base.clean.domain.Interactor

class SetShownDirectDispatchEmergencyMenuCoachmarkInteractor(
    private val preferencesManager: AppPreferencesManager
) : Interactor<Unit> {

    override fun execute() {
        preferencesManager.setDirectDispatchEmergencyMenuCoachMarkShown(true)
    }
}
