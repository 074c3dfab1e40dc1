/*
 * Drives the primary pin edit screen. On bind it registers itself as the view's action listener,
 * gets a router from the view, shows the location name when a location id was given, and loads the
 * pin. Name edits go straight to the router, while pin value edits must pass user authentication
 * first; both pass the router a callback that reloads the pin. unbind clears the router and the
 * listener, so router calls made after unbind do nothing.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.securitypin.domain.GetSecurityPinByIdInteractor
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetLocationByIdInteractor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A presenter, which is responsible for communication between
 * the primary pin edit view and business logic.
 */
class SettingsPrimaryPinEditPresenter(
    private val locationId: String?,
    private val securityHubId: String,
    private val securityPinId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val securityRepository: SecurityPinsRepository,
    private val deviceUtils: DeviceUtils
) : SettingsPresenter<SettingsPrimaryPinEditView>(), SettingsPrimaryPinEditView.ActionListener {

    /**
     * Assigned only inside loadPin's coroutine. The edit actions pass securityPinId, so they do not
     * rely on a load having finished first.
     */
    private lateinit var primaryPin: SecurityPin
    /**
     * Set in bind and cleared in unbind; every use is a safe call, so actions arriving while
     * unbound are ignored.
     */
    private var router: SettingsSecurityPinRouter? = null

    /**
     * The security hub which owns the edited pin.
     */
    val securityHub: SecurityHub
        get() = deviceUtils.getDeviceByDeviceId(
            securityHubId, SecurityHub::class.java
        )

    override fun bind(view: SettingsPrimaryPinEditView) {
        super.bind(view)
        view.setActionListener(this)
        this.router = view.createRouter()
        // Display location name
        locationId?.let { location ->
            presenterScope.launch {
                // collectLatest keeps collecting while presenterScope is active, so each emitted
                // location updates the shown name.
                GetLocationByIdInteractor(userLocationsRepository, location)
                    .invoke().collectLatest { locationData ->
                        view.setLocationName(locationData.locationName)
                    }
            }
        }
        // Runs whether or not a location id was supplied.
        loadPin()
    }

    override fun unbind() {
        router = null
        // Reverses bind's registration so the view stops delivering actions to this presenter.
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onPinNameEditAction() {
        router?.toSetPinNameScreen(
            securityHubId, securityPinId, SecurityPinFlowType.PIN_NAME_EDIT
        ){
            // Reloads so the screen shows the renamed pin.
            loadPin()
        }
    }

    override fun onPinEditAction() {
        // A failed authentication leaves the screen unchanged and opens no route.
        view?.onAuthenticationRequested(object :
            AuthenticationHelper.OnUserAuthenticationListener {
            override fun onAuthenticationSuccess() {
                router?.toSetPinScreen(
                    securityHubId, securityPinId,
                    null, SecurityPinFlowType.PIN_EDIT
                ) {
                    loadPin()
                }
            }

            override fun onAuthenticationFail() { /* Do nothing */ }
        })
    }

    /**
     * Read the pin data and show on the screen.
     */
    fun loadPin() {
        presenterScope.launch {
            // The securityHub getter looks the hub up through deviceUtils on every load.
            GetSecurityPinByIdInteractor(
                securityHub = securityHub,
                securityPinId = securityPinId,
                securityRepository = securityRepository
            ).invoke().also { pinData ->
                primaryPin = pinData
                // If the view was unbound before the load finished, the pin is still stored in
                // primaryPin but not displayed.
                view?.setSecurityPin(pinData)
            }
        }
    }
}
