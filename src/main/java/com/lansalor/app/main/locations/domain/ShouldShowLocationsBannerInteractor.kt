/*
 * Decides whether the locations banner appears, which requires both the feature flag and a pending
 * locations introduction engagement.
 */
package com.lansalor.app.main.locations.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.base.clean.domain.Interactor

class ShouldShowLocationsBannerInteractor(
        private val arloSmartModel: ArloSmartModel?,
        private val isLocationsFeatureEnabled: Boolean
) : Interactor<Boolean> {

    override fun execute(): Boolean {
        // Comparing with true makes a null model, a missing map or a missing key count as false.
        val isLocationsIntroductionShouldBeDisplayed = arloSmartModel?.engagementsPending?.get(Engagement.LOCATIONS_INTRODUCTION) == true
        return isLocationsFeatureEnabled && isLocationsIntroductionShouldBeDisplayed
    }
}
