/*
 * True only when the privacy feature is enabled and feature access also allows the privacy center.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils

class IsPrivacyCenterAvailableInteractor {
    operator fun invoke() = FeatureAvailability.isPrivacyEnabled() &&
            FeaturesAccessUtils.isPrivacyCenterAllowed()
}
