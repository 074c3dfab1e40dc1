/*
 * Wires a BannersController from its interactors and description provider. Every private property
 * is a getter, so each access builds a new object and reads Account.current() and
 * VuezoneModel.getArloSmart() at that moment. A controller is therefore bound to the account and
 * state current when getBannersController was called. The same dismissedBannersHolder given to
 * this module is passed to the unmute interactor and returned by provideDismissBannersHolder, so
 * dismissals recorded there affect the unmute check.
 */
package com.lansalor.app.main.banner

import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.MuteNotificationsBannerDescriptionProvider
import com.lansalor.app.arlosmart.mute.domain.ShouldShowUnmuteNotificationsBannerInteractor
import com.lansalor.app.migration.domain.user.ShouldShowMigrationBannerInteractor
import com.lansalor.app.migration.domain.user.ShouldShowMigrationLearnMoreBannerInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.module.Module
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository

class BannersModule(
    val app: AppSingleton,
    val userLocationsRepository: UserLocationsRepository,
    val dismissedBannersHolder: DismissedBannersHolder,
    val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
) : Module {

    /**
     * This has no backing field, so each read creates a new interactor with the current account.
     */
    private val shouldShowUnmuteNotificationsBannerInteractor: ShouldShowUnmuteNotificationsBannerInteractor
        get() = ShouldShowUnmuteNotificationsBannerInteractor(
            currentSelectedLocationIdRepository = currentSelectedLocationIdRepository,
            account = Account.current(),
            dismissedBannersHolder = dismissedBannersHolder
        )

    private val muteNotificationsBannerDescriptionProvider get() = MuteNotificationsBannerDescriptionProvider(app.applicationContext, currentSelectedLocationIdRepository, Account.current())

    private val shouldShowMigrationBannerInteractor: ShouldShowMigrationBannerInteractor
        get() = ShouldShowMigrationBannerInteractor(
            VuezoneModel.getArloSmart(),
            DeviceUtils.getInstance()
        )

    private val shouldShowMigrationLearnMoreBannerInteractor: ShouldShowMigrationLearnMoreBannerInteractor
        get() = ShouldShowMigrationLearnMoreBannerInteractor(VuezoneModel.getArloSmart())

    /**
     * Each call builds a new controller with new collaborators rather than reusing one.
     */
    fun getBannersController() = BannersController(
        app.applicationContext.resources,
        shouldShowUnmuteNotificationsBannerInteractor,
        muteNotificationsBannerDescriptionProvider,
        shouldShowMigrationBannerInteractor,
        shouldShowMigrationLearnMoreBannerInteractor,
    )
}
