/*
 * Decides whether the panic feature is available by loading the user's settings for one location
 * and checking its hasPanicFeature flag.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetUserLocationSettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicFeatureAvailabilityInteractor

internal class GetPanicFeatureAvailabilityInteractorImpl: GetPanicFeatureAvailabilityInteractor {
    override suspend fun invoke(userId: String, locationId: String): Boolean {

        val userLocationSettingsInteractor = GetUserLocationSettingsInteractor.create()
        val locationSettings = userLocationSettingsInteractor.execute(userId, locationId)
        // Comparing to true makes missing settings give false.
        return locationSettings?.hasPanicFeature == true
    }
}
