/*
 * Says whether geofencing configuration may be offered by asking FeaturesAccessUtils on each call.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor

internal class IsGeofencingConfigurationAllowedInteractorImpl: IsGeofencingConfigurationAllowedInteractor {
    override fun invoke() = FeaturesAccessUtils.isGeofencingManagementAllowed()
}
