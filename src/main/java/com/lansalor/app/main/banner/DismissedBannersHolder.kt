/*
 * Keeps in memory, per banner type and location id, whether a banner was dismissed; the state
 * lasts only as long as this instance.
 */
package com.lansalor.app.main.banner

class DismissedBannersHolder {

    enum class DismissedBannerType {
        UNMUTE_NOTIFICATIONS_BANNER
    }

    private val bannerDismissState = mutableMapOf<DismissedBannerType, MutableMap<String, Boolean>>()

    fun setBannerDismissState(bannerType: DismissedBannerType, locationId: String, isDismissed: Boolean) {
        // The inner map for a type is created on its first set.
        val map = bannerDismissState[bannerType] ?: mutableMapOf()
        map[locationId] = isDismissed
        bannerDismissState[bannerType] = map
    }
    
    /**
     * A null or never-set location, or a type never set, counts as not dismissed.
     */
    fun isBannerDismissed(bannerType: DismissedBannerType, locationId: String?): Boolean {
        return bannerDismissState[bannerType]?.get(locationId) == true
    }
}
