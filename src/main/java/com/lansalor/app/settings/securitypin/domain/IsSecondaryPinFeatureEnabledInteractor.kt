/*
 * Checks the plan features found for uniqueId for secondary PIN support; a null anywhere along the
 * lookup chain gives false.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.utils.VuezoneModel

class IsSecondaryPinFeatureEnabledInteractor(private val uniqueId: String?) {
    operator fun invoke() =
        VuezoneModel.getArloSmart()?.features?.getModelByIdUniqueId(uniqueId)?.planFeatures?.secondaryPinEnabled() ?: false
}
