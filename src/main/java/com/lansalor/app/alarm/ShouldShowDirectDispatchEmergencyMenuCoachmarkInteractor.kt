/*
 * Decides whether to show the direct dispatch emergency menu coachmark. It returns true only when
 * the global feature is present, direct dispatch was onboarded at least once, and the coachmark is
 * not yet marked shown.
 */
package com.lansalor.app.alarm

import com.lansalor.app.utils.feature.access.isDirectDispatchGlobalFeaturePresent
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.base.clean.domain.Interactor

class ShouldShowDirectDispatchEmergencyMenuCoachmarkInteractor(
        private val preferencesManager: AppPreferencesManager
) : Interactor<Boolean> {

    /**
     * These getters read preferences on each access, so every execute sees current values.
     */
    private val wasCoachmarkShown: Boolean get() =
        preferencesManager.isDirectDispatchEmergencyMenuCoachMarkShown
    private val isDirectDispatchOnboardedAtLeastOnce: Boolean get() =
        preferencesManager.isDirectDispatchOnboardedAtLeastOnce

    override fun execute(): Boolean =
            isDirectDispatchGlobalFeaturePresent &&
                    isDirectDispatchOnboardedAtLeastOnce &&
                    wasCoachmarkShown.not()
}
