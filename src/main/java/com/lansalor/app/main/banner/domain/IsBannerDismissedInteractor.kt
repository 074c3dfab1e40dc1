/*
 * Answers whether one banner type is dismissed for a location by asking the shared
 * DismissedBannersHolder, with type and nullable location fixed at construction.
 */
package com.lansalor.app.main.banner.domain

import com.lansalor.app.main.banner.DismissedBannersHolder

class IsBannerDismissedInteractor(
    private val dismissedBannersHolder: DismissedBannersHolder,
    private val bannerType: DismissedBannersHolder.DismissedBannerType,
    private val locationId: String?
) {
    operator fun invoke(): Boolean {
        return dismissedBannersHolder.isBannerDismissed(bannerType, locationId)
    }
}
