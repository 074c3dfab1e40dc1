/*
 * Drives the phone number screen for one location. bind builds the router from the view and
 * installs a listener that opens the edit flow. Each time the view becomes visible, the presenter
 * loads the location and shows its contact phone, or goes back when there is none. Events from the
 * edit flow are passed on to the view's handleEvent. unbind releases the router.
 */
package com.lansalor.app.settings.emergencyresponse.location.phone

import androidx.core.util.Consumer
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import kotlinx.coroutines.launch

class SettingsEmergencyResponsePhoneNumberPresenter(
    private val repository: EmergencyLocationsRepository,
    private val locationId: String
) : SettingsPresenter<SettingsEmergencyResponsePhoneNumberView>() {

    private var router: SettingsEmergencyResponsePhoneNumberRouter? = null

    /**
     * The getter builds a new Consumer on each access, and that Consumer reads view when the event
     * arrives, so a null view drops the event.
     */
    private val phoneNumberChangedCallback
        get() = Consumer<EmergencyDataUpdatedEvent> { event ->
            view?.handleEvent(event)
        }

    override fun bind(view: SettingsEmergencyResponsePhoneNumberView) {
        super.bind(view)
        this.router = view.createRouter()
        view.setActionListener(
            object : SettingsEmergencyResponsePhoneNumberView.OnActionListener {
                override fun onPhoneNumberEditClick() {
                    router?.toPhoneNumberSettings(
                        locationId,
                        phoneNumberChangedCallback
                    )
                }
            }
        )
    }

    override fun onViewVisible() {
        presenterScope.launch {
            this@SettingsEmergencyResponsePhoneNumberPresenter.view?.startLoading()

            val location = GetEmergencyLocationFromCacheInteractor(repository).invoke(locationId)

            // Loading stops before the branch, so the indicator ends on both paths.
            this@SettingsEmergencyResponsePhoneNumberPresenter.view?.stopLoading()

            // A null location and a null contactPhone both lead to onBack.
            location?.contactPhone?.let {
                this@SettingsEmergencyResponsePhoneNumberPresenter.view?.setPhoneNumber(it)
            } ?: run {
                onBack()
            }
        }
    }

    override fun unbind() {
        super.unbind()
        this.router = null
    }
}
