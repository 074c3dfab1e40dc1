/*
 * Writes one dismissed-or-restored state for a banner type at a location into
 * DismissedBannersHolder; all arguments are fixed at construction, so every invocation writes the
 * same value.
 */
package com.lansalor.app.main.banner.domain

import com.lansalor.app.main.banner.DismissedBannersHolder

class SetBannerDismissedInteractor(
        private val dismissedBannersHolder: DismissedBannersHolder,
        private val bannerType: DismissedBannersHolder.DismissedBannerType,
        private val locationId: String,
        private val isDismissed: Boolean
) {

    operator fun invoke() {
        dismissedBannersHolder.setBannerDismissState(
                bannerType,
                locationId,
                isDismissed)
    }
}
