/*
 * Marks the emergency-menu coachmark as shown in app preferences, so the should-show check returns
 * false afterwards.
 */
package com.lansalor.app.alarm

import com.lansalor.devices.utils.preferences.AppPreferencesManager

class SetShownEmergencyResponseEmergencyMenuCoachmarkInteractor(private val preferencesManager: AppPreferencesManager) {
    operator fun invoke() {
        preferencesManager.isEmergencyResponseEmergencyMenuCoachMarkShown = true
    }
}
