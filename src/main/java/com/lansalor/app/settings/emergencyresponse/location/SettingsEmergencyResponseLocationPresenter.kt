/*
 * Drives the emergency-response settings screen for one location id. On bind it takes a router
 * from the view and installs a listener whose click callbacks pass the id on to that router. Each
 * time the view becomes visible it loads the location from the cache and pushes it to the view, or
 * leaves the screen when nothing is found. The loaded location is kept for the setup action, and
 * unbind drops the router so later clicks do nothing.
 */
package com.lansalor.app.settings.emergencyresponse.location

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsEmergencyResponseLocationPresenter(
        private val repository: EmergencyLocationsRepository,
        val locationId: String,
        val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor) : SettingsPresenter<SettingsEmergencyResponseLocationView>() {

    /**
     * Stays null until a cache load succeeds; onSetupClick does not navigate while it is null.
     */
    private var location: EmergencyLocation? = null
    private var router: SettingsEmergencyResponseLocationRouter? = null

    override fun bind(view: SettingsEmergencyResponseLocationView) {
        super.bind(view)

        router = view.createRouter()

        view.setActionListener(object : SettingsEmergencyResponseLocationView.OnActionListener {

            override fun onSetupClick() {
                // Runs in presenterScope because setup first needs the shared-location contact
                // type from the interactor; the router then picks the owned or shared flow from
                // the location.
                presenterScope.launch {
                    location?.apply {
                        router?.toLocationSetup(this, getSharedLocationContactTypeInteractor(locationId))
                    }
                }
            }

            override fun onLocationEditClick() {
                router?.toLocationEditSettings(locationId)
            }

            override fun onAdditionalPropertyInfoClick() {
                router?.toPropertyInfoSettings(locationId)
            }

            override fun onMemberAndPetInfoClick() {
                router?.toMemberAndPetInfo(locationId)
            }

            override fun onPhoneNumberClick() {
                router?.toPhoneNumberSettings(locationId)
            }

            override fun onVideoVerificationClick() {
                router?.toVideoVerificationSettings(locationId)
            }

            override fun onEmergencyContactClick() {
                router?.toEmergencyContactClick(locationId)
            }
        })
    }

    override fun onViewVisible() {
        super.onViewVisible()

        view?.startLoading()

        // Runs on every onViewVisible, not only the first, so the view is filled again each time
        // it becomes visible.
        presenterScope.launch {
            GetEmergencyLocationFromCacheInteractor(repository).invoke(locationId)?.let {
                // The location field and all view calls are updated on the main dispatcher.
                withContext(Dispatchers.Main) {
                    location = it

                    view?.setLocationName(it.name)
                    view?.setLocation(it)

                    view?.stopLoading()
                }
            } ?: withContext(Dispatchers.Main) {
                onBack()
            }
        }
    }

    override fun unbind() {
        super.unbind()

        // With router cleared, every router?. call in the listener does nothing after unbind.
        router = null
    }
}
