/*
 * Loads the cached emergency location for one location id whenever the view becomes visible, then
 * shows its contact phone number or navigates back. bind must run first: it creates the router and
 * registers the edit listener, which opens phone number editing and relays the returned update
 * event to the view. unbind clears the router, so edit clicks after that do nothing.
 */
package com.lansalor.app.settings.directdispatch.location.phone

import androidx.core.util.Consumer

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor

import kotlinx.coroutines.launch

class SettingsDirectDispatchPhoneNumberPresenter(
        private val repository: EmergencyLocationsRepository,
        private val locationId: String) : SettingsPresenter<SettingsDirectDispatchPhoneNumberView>() {

    private var router: SettingsDirectDispatchPhoneNumberRouter? = null

    /**
     * A new Consumer is built on every read, and it looks up view only when invoked, so the event
     * reaches whatever view is bound at that moment.
     */
    private val phoneNumberChangedCallback: Consumer<EmergencyDataUpdatedEvent>
        get() = Consumer { emergencyDataUpdatedEvent ->
            view?.handleEvent(emergencyDataUpdatedEvent)
        }

    override fun bind(view: SettingsDirectDispatchPhoneNumberView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(object : SettingsDirectDispatchPhoneNumberView.OnActionListener {
            override fun onPhoneNumberEditClick() {
                router?.toPhoneNumberSettings(locationId, phoneNumberChangedCallback)
            }
        })
    }

    override fun onViewVisible() {
        presenterScope.launch {
            view?.startLoading()
            val getEmergencyLocationFromCache = GetEmergencyLocationFromCacheInteractor(repository, locationId)
            val location = getEmergencyLocationFromCache.execute()
            // Loading stops before the result is checked, so it ends on both the show path and the
            // back path.
            view?.stopLoading()
            val phoneNumber = location?.contactPhone
            // Leave the screen when there is no phone number to show
            if (phoneNumber != null && view != null) {
                view?.setPhoneNumber(phoneNumber)
            } else {
                onBack()
            }
        }
    }

    override fun unbind() {
        super.unbind()
        router = null
    }
}
