/*
 * Answers whether education screens may be shown by delegating straight to the static
 * FeaturesAccessUtils check.
 */
package com.lansalor.app.account

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.routines.domain.user.IsEducationScreensAllowedInteractor

class IsEducationScreensAllowedInteractorImpl : IsEducationScreensAllowedInteractor {
    override operator fun invoke(): Boolean = FeaturesAccessUtils.isEducationalScenesShowAllowed()
}
