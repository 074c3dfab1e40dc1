package com.lansalor.app.arlosmart.mute.domain

import com.lansalor.app.account.Account
import com.lansalor.app.main.banner.DismissedBannersHolder
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor

/**
 * The unmute banner shows while the notifications of the selected location are muted and the user
 * has not dismissed the banner for that location.
 */
class ShouldShowUnmuteNotificationsBannerInteractor(
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val account: Account,
    private val dismissedBannersHolder: DismissedBannersHolder
) {

    operator fun invoke(): Boolean {
        val currentSelectedLocationId = GetCurrentSelectedLocationIdFromCacheInteractor(
            currentSelectedLocationIdRepository).invoke()

        return account.getLocationMuteConfiguration(currentSelectedLocationId)?.isMuted() == true &&
            !dismissedBannersHolder.isBannerDismissed(
                DismissedBannersHolder.DismissedBannerType.UNMUTE_NOTIFICATIONS_BANNER,
                currentSelectedLocationId
            )
    }
}
