/*
 * Sets the onboarded-at-least-once preference to true; repeated calls leave it true, and nothing
 * here ever clears it.
 */
package com.lansalor.app.settings.emergencyresponse.setup.domain

import com.lansalor.devices.utils.preferences.AppPreferencesManager

class SetEmergencyResponseOnboardedAtLeastOnceInteractor(private val preferencesManager: AppPreferencesManager) {
    operator fun invoke() {
        preferencesManager.isEmergencyResponseOnboardedAtLeastOnce = true
    }
}
