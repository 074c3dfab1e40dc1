/*
 * Presenter for the friends settings screen. On bind it starts a friends load whose callbacks
 * drive the view's loading, list and error calls, then decides whether sharing is enabled from
 * service plans. In locations mode sharing is enabled when any cached owned location has a plan;
 * otherwise when a current plan exists. unbind cancels the load, so bind must run first.
 */
package com.lansalor.app.settings.friends

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.GetPlanByLocationIdInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.friends.domain.GetFriendsInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.async.Cancellable
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor

class SettingsFriendsPresenter(
    val servicePlanRepository: ServicePlanRepository,
    val userLocationsRepository: UserLocationsRepository
) : SettingsPresenter<SettingsFriendsView>() {

    /**
     * Assigned during bind; reading it in unbind before bind throws, since lateinit has no value
     * yet.
     */
    private lateinit var loadFriendsTask: Cancellable

    override fun bind(view: SettingsFriendsView) {
        super.bind(view)
        loadFriends()
        updateSharingEnabled()
    }

    private fun loadFriends() {
        view?.startLoading()
        loadFriendsTask = GetFriendsInteractor(
            onSuccess = { friends ->
                view?.stopLoading()
                view?.setFriends(friends)
            },
            onError = { errMessage ->
                view?.stopLoading()
                view?.displayError(errMessage)
            }
        ).invoke()
    }

    private fun updateSharingEnabled() {
        val locationsEnabled = UserLocationsStateUtils.isLocationsEnabled()
        if (locationsEnabled) {
            val getUserLocationsFromCacheInteractor = GetUserLocationsFromCacheInteractor(userLocationsRepository)
            var locationsWithPlan = false

            // Checks every owned location without stopping early; one plan among, say, three
            // locations is enough to enable sharing.
            getUserLocationsFromCacheInteractor()
                .ownedLocations
                .forEach { location ->
                    val getPlanForLocationInteractor = GetPlanByLocationIdInteractor(
                        repository = servicePlanRepository,
                        locationId = location.locationId
                    )
                    val plan = getPlanForLocationInteractor()
                    if (plan != null) {
                        locationsWithPlan = true
                    }
                }
            view?.setSharingEnabled(locationsWithPlan)
        } else {
            // Without locations, only the single current plan decides.
            val plan = VuezoneModel.getCurrentServicePlan()
            view?.setSharingEnabled(plan != null)
        }
    }

    override fun unbind() {
        super.unbind()
        loadFriendsTask.cancel()
    }

}
