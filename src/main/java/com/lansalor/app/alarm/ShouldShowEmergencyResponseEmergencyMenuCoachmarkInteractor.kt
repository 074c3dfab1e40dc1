/*
 * Decides whether to show the emergency-menu coachmark from a global feature check and two
 * preference flags.
 */
package com.lansalor.app.alarm

import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresent
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class ShouldShowEmergencyResponseEmergencyMenuCoachmarkInteractor(private val preferencesManager: AppPreferencesManager) {
    /**
     * True only when the feature is present, onboarding happened at least once and the shown flag
     * is unset. The && chain stops at the first false check.
     */
    operator fun invoke(): Boolean =
        isEmergencyResponseGlobalFeaturePresent() &&
                isEmergencyResponseOnboardedAtLeastOnce() &&
                !wasCoachmarkShown()

    private fun wasCoachmarkShown(): Boolean = preferencesManager.isEmergencyResponseEmergencyMenuCoachMarkShown

    private fun isEmergencyResponseOnboardedAtLeastOnce(): Boolean =
        preferencesManager.isEmergencyResponseOnboardedAtLeastOnce
}
