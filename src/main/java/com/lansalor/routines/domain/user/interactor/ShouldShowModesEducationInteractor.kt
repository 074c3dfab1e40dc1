/*
 * Combines two checks: modes education shows only when the banner has not been dismissed and the
 * account was created before the availability cutoff.
 */
package com.lansalor.routines.domain.user.interactor

import com.lansalor.routines.domain.user.EducationBannerProvider

class ShouldShowModesEducationInteractor(
    private val educationBannerProvider: EducationBannerProvider,
    private val getModesEducationAvailabilityInteractor: GetModesEducationAvailabilityInteractor
) {

    operator fun invoke(): Boolean {
        // This runs before the dismiss flag is read, so the provider's account data is read on
        // every call, even when the banner is already dismissed.
        val mesEducationVisibility = getModesEducationAvailabilityInteractor()
        return !educationBannerProvider.isClickedDismissEducationBanner && mesEducationVisibility
    }
}
