/*
 * Callable use case that passes the given dismiss flag, true or false, straight to
 * EducationBannerProvider.
 */
package com.lansalor.routines.domain.user.interactor

import com.lansalor.routines.domain.user.EducationBannerProvider

class SetIsClickedDismissEducationBannerInteractor(
    private val educationBannerProvider: EducationBannerProvider,
) {
    operator fun invoke(isDismiss: Boolean) {
        educationBannerProvider.setIsDismissEducationBanner(isDismiss)
    }
}
