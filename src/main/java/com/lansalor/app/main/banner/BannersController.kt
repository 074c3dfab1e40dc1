/*
 * Decides which banners are active by building each banner with its current description and
 * pairing it with the interactor that decides whether it shows. Only banners whose check passes
 * are returned. Descriptions are read and checks run again on every getActiveBanners call, so
 * nothing is cached between calls.
 */
package com.lansalor.app.main.banner

import android.content.res.Resources
import com.lansalor.app.arlosmart.mute.MuteNotificationsBannerDescriptionProvider
import com.lansalor.app.arlosmart.mute.domain.ShouldShowUnmuteNotificationsBannerInteractor
import com.lansalor.app.migration.domain.user.ShouldShowMigrationBannerInteractor
import com.lansalor.app.migration.domain.user.ShouldShowMigrationLearnMoreBannerInteractor
import com.lansalor.commonresources.R

class BannersController(
    private val resources: Resources,
    private val shouldShowUnmuteNotificationsBannerInteractor: ShouldShowUnmuteNotificationsBannerInteractor,
    private val unmuteNotificationsBannerDescriptionProvider: MuteNotificationsBannerDescriptionProvider,
    private val shouldShowMigrationBannerInteractor: ShouldShowMigrationBannerInteractor,
    private val shouldShowMigrationLearnMoreBannerInteractor: ShouldShowMigrationLearnMoreBannerInteractor
) {

    fun getActiveBanners(): List<Banner> {
        // filterValues runs each check once, and mapOf keeps insertion order, so results come out
        // as unmute, migrate, then learn-more. If only the migration check returns true, the
        // result is [MigrateAccountBanner].
        return getBannerToDisplayCriteria().filterValues { it() }.keys.toList()
    }

    /**
     * All three description strings are fetched before any check runs, even for banners that end
     * up hidden.
     */
    private fun getBannerToDisplayCriteria(): Map<Banner, () -> Boolean> {
        val unmuteDescription = unmuteNotificationsBannerDescriptionProvider.provide()
        val migrationDescription = resources.getString(R.string.migrateAccountDescription)
        val migrationLearnModeDescription =
            resources.getString(R.string.migrateAccountLearnModeDescription)

        // The keys are instances of three different classes, so they never collide even with equal
        // descriptions; method references put off each check until filterValues calls it.
        return mapOf(
            Banner.UnmuteNotificationsBanner(unmuteDescription) to
                    shouldShowUnmuteNotificationsBannerInteractor::invoke,

            Banner.MigrateAccountBanner(migrationDescription) to
                    shouldShowMigrationBannerInteractor::invoke,

            Banner.MigrateAccountLearnModeBanner(migrationLearnModeDescription) to
                    shouldShowMigrationLearnMoreBannerInteractor::invoke
        )
    }
}
