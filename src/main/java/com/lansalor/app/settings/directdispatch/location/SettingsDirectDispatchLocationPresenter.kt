/*
 * Drives a settings screen for the single emergency location named by locationId. On bind it takes
 * a router from the view and connects the view's three click callbacks to navigation. Each time
 * the view becomes visible it shows loading, reads the location from cache on the presenter scope,
 * then on the main dispatcher either shows the location or leaves the screen. The loaded location
 * is kept for the setup click, and unbind drops the router so later clicks do nothing.
 */
package com.lansalor.app.settings.directdispatch.location

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsDirectDispatchLocationPresenter(
    private val repository: EmergencyLocationsRepository,
    private val locationId: String
) : SettingsPresenter<SettingsDirectDispatchLocationView>() {

    private var router: SettingsDirectDispatchLocationRouter? = null
    /**
     * Stays null until a load succeeds, so a setup click before that is ignored.
     */
    var location: EmergencyLocation? = null

    override fun bind(view: SettingsDirectDispatchLocationView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(object : SettingsDirectDispatchLocationView.OnActionListener {
            override fun onLocationInfoClick() {
                router?.toLocationInfoSettings(locationId)
            }

            override fun onPhoneNumberClick() {
                router?.toPhoneNumberSettings(locationId)
            }

            override fun onSetupClick() {
                location?.let {
                    router?.toLocationSetup(it)
                }
            }
        })
    }

    override fun onViewVisible() {
        super.onViewVisible()
        getView()?.startLoading()
        getPresenterScope().launch {
            // A new interactor is built on every visibility, so returning to the screen reloads
            // from cache.
            val interactor = GetEmergencyLocationFromCacheInteractor(repository, locationId)
            val result = interactor.execute()
            // Switches to the main dispatcher because the view calls and onBack below run from
            // here.
            withContext(Dispatchers.Main) {
                // Leave the screen when the location is no longer cached
                if (result == null) {
                    onBack()
                } else {
                    location = result
                    getView()?.setLocation(result)
                    // Loading is stopped only here; the null path leaves through onBack without
                    // calling stopLoading.
                    getView()?.stopLoading()
                }
            }
        }
    }

    override fun unbind() {
        super.unbind()
        router = null
    }
}
