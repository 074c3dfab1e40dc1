/*
 * Says whether email alert configuration may be offered by asking FeaturesAccessUtils on each
 * call.
 */
package com.lansalor.app.routines.interactors

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor

internal class IsEmailAlertConfigurationAllowedInteractorImpl: IsEmailAlertConfigurationAllowedInteractor {
    override fun invoke() = FeaturesAccessUtils.isEmailListManagementAllowed()
}
