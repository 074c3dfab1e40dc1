/*
 * Drives the duress PIN edit screen. Binding gives the view a router and this presenter as its
 * action listener, shows the location name when a location id is given, loads the PIN from the
 * security hub and shows an info message. Edit first asks the view to authenticate the user. It
 * then routes to the set-PIN screen and reloads the PIN when that flow calls back. Delete runs
 * only once a PIN has loaded and the hub is online, and unbind drops the router and listener.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.devices.security.pin.DeleteSecurityPinInteractor
import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.securitypin.domain.GetSecurityPinByIdInteractor
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.isOffline
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetLocationByIdInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingsDuressPinEditPresenter(
    private val locationId: String?,
    private val securityHubId: String,
    private val securityPinId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val securityRepository: SecurityPinsRepository,
    private val deviceUtils: DeviceUtils
) : SettingsPresenter<SettingsDuressPinEditView>(), SettingsDuressPinEditView.ActionListener {

    private var router: SettingsSecurityPinRouter? = null
    /**
     * Set only by loadPin's coroutine; the delete action reads it, so it does nothing until a load
     * has completed. The edit action passes securityPinId instead.
     */
    private lateinit var duressPin: SecurityPin

    /**
     * Fetched again from deviceUtils on every read, so loading, the offline check and deleting
     * each use whatever hub object it returns at that moment.
     */
    val securityHub: SecurityHub
        get() = deviceUtils.getDeviceByDeviceId(securityHubId, SecurityHub::class.java)

    override fun bind(view: SettingsDuressPinEditView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(this)

        if (locationId != null) {
            presenterScope.launch {
                GetLocationByIdInteractor(userLocationsRepository, locationId)()
                    .collectLatest {
                        view.setLocationName(it.locationName)
                    }
            }
        }

        loadPin()
        view.displayInfoMessage()
    }

    override fun unbind() {
        router = null
        // Cleared before super.unbind so the view stops sending edit and delete actions here.
        view?.setActionListener(null)
        super.unbind()
    }

    /**
     * Runs on bind and again from the set-PIN flow's callback, so the screen shows the edited PIN.
     * Assigning duressPin before setSecurityPin also enables delete.
     */
    internal fun loadPin() {
        presenterScope.launch {
            duressPin = GetSecurityPinByIdInteractor(securityHub, securityPinId, securityRepository)()
            view?.setSecurityPin(duressPin)
        }
    }

    override fun onPinDeleteAction() {
        if (!::duressPin.isInitialized) return
        if (securityHub.isOffline()) {
            // The offline message's callback closes the screen rather than trying the delete.
            view?.showSecurityHubOfflineMessage { view?.finish() }
            return
        }

        presenterScope.launch {
            view?.startLoading()
            // runCatching routes any exception from the delete to onFailure, which shows its
            // message or a fixed fallback text when the message is null.
            kotlin.runCatching {
                DeleteSecurityPinInteractor(securityHub, duressPin, securityRepository)()
            }.onSuccess {
                view?.stopLoading()
                view?.displayDeletePinSuccessMessage()
                view?.finish()
            }.onFailure {
                ArloLog.e(TAG, "Failed to update security pin", it)
                view?.displayError(it.message ?: "Failed to update security pin")
            }
            view?.stopLoading()
        }
    }

    override fun onPinEditAction() {
        view?.onAuthenticationRequested(object : AuthenticationHelper.OnUserAuthenticationListener {
            override fun onAuthenticationSuccess() {
                router?.toSetPinScreen(securityHubId, securityPinId, null, SecurityPinFlowType.DURESS_PIN_EDIT) {
                    loadPin()
                }
            }

            // A failed authentication leaves the screen as it is.
            override fun onAuthenticationFail() {}
        })
    }
}
