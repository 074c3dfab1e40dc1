/*
 * Wraps the feature access check as a callable so other interactors can combine it.
 */
package com.lansalor.app.feature.ratls.appaccess.domain

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils

class IsRatlsFeatureEnabledInteractor {
    operator fun invoke(): Boolean {
        return FeaturesAccessUtils.isRatlsFeatureAllowed()
    }
}
