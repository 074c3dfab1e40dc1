/*
 * Drives a security hub's PIN details screen: binding wires up a router and this presenter as the
 * view's action listener, shows the location name when a location id is given, then loads PIN
 * data. Loading checks the user's role on the hub, then, if the hub is online, checks the
 * subscription, fetches the primary, secondary and duress PINs in a coroutine, and checks
 * emergency response state. The hasSubscription flag is shared state: checkSubscription sets it,
 * and setPinDetails and checkERStatus read it. The create and duress flows reload the data when
 * they finish, and unbind drops the router and listener.
 */
package com.lansalor.app.settings.securitypin.ui.detials

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.main.emergency.states.EmergencyResponseLocationStateFactory
import com.lansalor.app.main.emergency.states.EmergencyResponseStateFactory
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.securitypin.domain.GetDuressPinInteractor
import com.lansalor.app.settings.securitypin.domain.GetPrimaryPinInteractor
import com.lansalor.app.settings.securitypin.domain.GetSecondaryPinsInteractor
import com.lansalor.app.settings.securitypin.domain.IsSecondaryPinFeatureEnabledInteractor
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.utils.isOwner
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetLocationByIdInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingsSecurityPinDetailsPresenter(
    private val userId: String,
    private val locationId: String?,
    private val securityHubId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val securityRepository: SecurityPinsRepository,
    private val deviceUtils: DeviceUtils,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val isEmergencyResponseOfferAvailable: Boolean,
) : SettingsPresenter<SettingsSecurityPinDetailsView>(),
    SettingsSecurityPinDetailsView.ActionListener {

    /**
     * Looked up through deviceUtils on every access rather than cached, so each read gets whatever
     * device object is currently registered for securityHubId.
     */
    private val securityHub: SecurityHub
        get() = deviceUtils.getDeviceByDeviceId(securityHubId, SecurityHub::class.java)

    private var router: SettingsSecurityPinRouter? = null

    /**
     * Stays false until checkSubscription runs; setPinDetails and checkERStatus branch on it, so
     * it must be set before they run.
     */
    private var hasSubscription: Boolean = false

    override fun bind(view: SettingsSecurityPinDetailsView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(this)

        // Location name is only fetched when a location id exists; collectLatest updates the name
        // on every emission for as long as presenterScope runs.
        locationId?.let {
            presenterScope.launch {
                GetLocationByIdInteractor(userLocationsRepository, locationId).invoke()
                    .collectLatest { location ->
                        view.setLocationName(location.locationName)
                    }
            }
        }
        loadPinData()
    }

    override fun onSecurityPinClick(securityPin: SecurityPin) {
        // A PIN without an id is silently ignored, while a PIN with an id but no type throws.
        val pinId = securityPin.id ?: return
        val type = securityPin.type ?: throw NullPointerException("PinType cannot be null.")

        when (type) {
            PinType.Primary -> router?.toEditPrimaryPinScreen(locationId, pinId, securityHubId)
            PinType.Secondary -> router?.toEditSecondaryPinScreen(locationId, pinId, securityHubId)
            PinType.Duress -> router?.toEditDuressPinScreen(locationId, pinId, securityHubId)
        }
    }

    override fun onSecondaryPinCreateAction() {
        // Creating a secondary PIN requires the user to authenticate first; on success the set-pin
        // flow opens in create mode and reloads the data when it completes, and a failed
        // authentication does nothing.
        view?.onAuthenticationRequested(object : AuthenticationHelper.OnUserAuthenticationListener {
            override fun onAuthenticationSuccess() {
                router?.toSetPinScreen(
                    securityHubId,
                    null,
                    null,
                    SecurityPinFlowType.SECONDARY_PIN_CREATE
                ) {
                    loadPinData()
                }
            }

            override fun onAuthenticationFail() {
            }
        })
    }

    override fun onSetupDuressPin() {
        // The completion callback reloads the data so a newly set duress PIN shows up.
        router?.toDuressPinIntro(securityHubId) {
            loadPinData()
        }
    }

    override fun onClearPinCache() {
        securityRepository.reset()
    }

    override fun onSetupEmergencyResponse() {
        locationId?.let {
            router?.toEmergencyResponseSetupScreen(it)
        }
    }

    /**
     * Shows the loading state and always stops it, because runCatching and mapCatching turn any
     * exception from the fetches or the view calls into a failed result instead of letting it
     * escape the coroutine.
     */
    private fun setPinDetails() {
        view?.startLoading()
        presenterScope.launch {
            // Secondary and duress pins are fetched only after the primary pin fetch succeeds; a
            // failure in any of these fetches is reported.
            val primaryPinResult = kotlin.runCatching {
                GetPrimaryPinInteractor(
                    securityHub,
                    securityRepository
                ).invoke()
            }
            val pinResult = primaryPinResult.mapCatching { primaryPin ->
                view?.setPrimaryPin(primaryPin)
                val secondaryPins =
                    GetSecondaryPinsInteractor(securityHub, securityRepository).invoke()
                view?.setSecondaryPins(secondaryPins)
                val duressPin = GetDuressPinInteractor(securityHub, securityRepository).invoke()
                view?.setDuressPin(duressPin)
                // Without a subscription the secondary and duress rows are disabled again once the
                // data arrives. An owner who already has PINs also gets a message: for example, an
                // owner with one secondary PIN and no duress PIN sees it, while a non-owner with
                // the same PINs does not.
                if (!hasSubscription) {
                    view?.setDuressPinEnabled(false)
                    view?.setSecondaryPinEnabled(false)
                    if (securityHub.isOwner() && (secondaryPins.isNotEmpty() || duressPin != null)) {
                        view?.displaySecondaryAndDuressPinDisabledMessage()
                    }
                }
            }
            pinResult.onFailure {
                ArloLog.e(this.TAG, "Failed to get security pin", it)
                view?.displayError(it.message)
            }
            view?.stopLoading()
        }
    }

    /**
     * Picks the state factory by whether the locations feature is enabled; only the location-based
     * factory receives locationId, which may be null.
     */
    private suspend fun getEmergencyResponseState(): EmergencyResponseState {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            EmergencyResponseLocationStateFactory(
                userId,
                locationId,
                emergencyLocationsRepository,
                isEmergencyResponseOfferAvailable
            ).createState()
        } else {
            EmergencyResponseStateFactory(
                userId,
                emergencyLocationsRepository,
                isEmergencyResponseOfferAvailable
            ).createState()
        }
    }

    /**
     * Each call re-runs the role check and the online, subscription, PIN and emergency response
     * checks; it is also used as the completion callback of the create and duress flows.
     */
    internal fun loadPinData() {
        checkUserRole()
        checkDeviceStatus()
    }

    /**
     * An ADMIN sees neither the primary nor the duress PIN. A USER role throws, and the exception
     * propagates out of loadPinData and therefore out of bind. Any other role is only logged.
     */
    private fun checkUserRole() {
        when (val userRole = securityHub.userRole) {
            USER_ROLE.ADMIN -> {
                view?.let {
                    it.hidePrimaryPin()
                    it.hideDuressPin()
                }
            }
            USER_ROLE.USER -> {
                throw IllegalArgumentException("Illegal user role - ${securityHub.userRole}")
            }
            else -> {
                ArloLog.d(TAG, "unsupported role: $userRole")
            }
        }
    }

    private fun checkSubscription() {
        // Evaluated synchronously from the hub's uniqueId, so the flag is already set when
        // setPinDetails and checkERStatus run right after.
        hasSubscription = IsSecondaryPinFeatureEnabledInteractor(securityHub.uniqueId).invoke()
        // Only owners are told a subscription is needed, but the secondary and duress rows are
        // disabled for everyone.
        if (!hasSubscription) {
            view?.let {
                if (securityHub.isOwner()) {
                    it.displaySubscriptionRequiredMessage()
                }
                it.setSecondaryPinEnabled(false)
                it.setDuressPinEnabled(false)
            }
        } else {
            view?.let {
                it.setSecondaryPinEnabled(true)
                it.setDuressPinEnabled(true)
                it.hideAlertMessage()
            }
        }
    }

    private fun checkERStatus() {
        // Skipped entirely without a subscription, leaving the duress row as checkSubscription set
        // it.
        if (hasSubscription) {
            presenterScope.launch {
                when (getEmergencyResponseState()) {
                    // A finished or hidden emergency response setup enables the duress PIN. States
                    // that still need purchase or setup disable it, and owners are prompted to
                    // finish setup; any other state changes nothing.
                    EmergencyResponseState.AVAILABLE, EmergencyResponseState.HIDDEN -> {
                        view?.hideAlertMessage()
                        view?.setDuressPinEnabled(true)
                    }
                    EmergencyResponseState.PURCHASE_REQUIRED, EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED, EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED, EmergencyResponseState.SETUP_NOT_FINISHED -> {
                        if (securityHub.isOwner()) {
                            view?.displaySetupEmergencyResponseMessage()
                        }
                        view?.setDuressPinEnabled(false)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun checkDeviceStatus() {
        // Order matters here: checkSubscription must set hasSubscription before the two coroutines
        // that read it are launched. When the hub is offline nothing is fetched, and all three PIN
        // rows are disabled.
        if (securityHub.isOnline) {
            checkSubscription()
            setPinDetails()
            checkERStatus()
        } else {
            view?.let {
                it.displaySecurityHubOfflineMessage()
                it.setSecondaryPinEnabled(false)
                it.setDuressPinEnabled(false)
                it.setPrimaryPinEnabled(false)
            }
        }
    }

    override fun unbind() {
        // Router and listener are released before super.unbind, so callbacks arriving after
        // unbinding find no router to navigate with.
        router = null
        view?.setActionListener(null)
        super.unbind()
    }
}
