/*
 * Drives one screen of a multi-step security pin flow on a security hub: each keystroke is
 * validated, and on submit the flow type decides whether to check the hub for a duplicate and open
 * a re-entry screen, hand the pin to a naming screen, or create or update the pin on the hub. A
 * first-entry screen passes the typed pin on as expectedPin, and the re-entry screen then
 * validates against it instead of the pin rules. securityPin is either loaded in bind from pinId
 * or built fresh in DURESS_PIN_VERIFY, and is then saved. Hub calls run in presenterScope, wrapped
 * in the view's start and stop loading.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.devices.security.pin.CreateSecurityPinInteractor
import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.app.devices.security.pin.UpdateSecurityPinInteractor
import com.lansalor.app.settings.securitypin.domain.GenerateRandomPinInteractor
import com.lansalor.app.settings.securitypin.domain.GetSecurityPinByIdInteractor
import com.lansalor.app.settings.securitypin.domain.IsPinExistsInteractor
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.DURESS_PIN_CREATE
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.DURESS_PIN_EDIT
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.DURESS_PIN_VERIFY
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.DURESS_PIN_VERIFY_EDIT
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.PIN_EDIT
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.PIN_NAME_CREATE
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.PIN_VERIFY
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.SECONDARY_PIN_CREATE
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType.SECONDARY_PIN_VERIFY
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.DefaultSecurityPinValidator
import com.lansalor.app.settings.securitypin.utils.PinValidationResult.PinAlreadyExist
import com.lansalor.app.settings.securitypin.utils.PinValidationResult.Valid
import com.lansalor.app.settings.securitypin.utils.ReenterSecurityPinValidator
import com.lansalor.app.settings.securitypin.utils.SecurityPinValidator
import com.lansalor.app.settings.securitypin.utils.isOffline
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.PinPermission
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch

/**
 * expectedPin is null on a first-entry screen and holds the first entry on a re-entry screen;
 * pinId, when given, names an existing pin that is loaded for editing and passed along to later
 * screens.
 */
class SettingsSetPinPresenter(
    private val securityHubId: String,
    private val title: String,
    private val description: String,
    private val flowType: SecurityPinFlowType,
    private val expectedPin: String?,
    private val pinId: String?,
    private val repository: SecurityPinsRepository,
    private val deviceUtils: DeviceUtils
) : BasePresenter<SettingsSetPinView>(), SettingsSetPinView.ActionListener {

    /**
     * Set in bind and cleared in unbind; navigation calls are skipped through the safe call while
     * it is null.
     */
    private var router: SettingsSecurityPinRouter? = null

    /**
     * Set either by the asynchronous load in bind or by DURESS_PIN_VERIFY, so the verify-edit
     * branches check isInitialized before use, since the load may still be running or may have
     * failed.
     */
    private lateinit var securityPin: SecurityPin

    /**
     * Looked up again on every access; the non-null cast throws if the lookup yields null or a
     * device of another type.
     */
    val securityHub: SecurityHub
        get() = deviceUtils.getDeviceByDeviceId(securityHubId, SecurityHub::class.java) as SecurityHub

    // A re-entered pin is checked against the first entry, otherwise the pin rules apply
    private val pinValidator: SecurityPinValidator
        get() = if (expectedPin == null) {
            when (flowType) {
                // Only the two duress first-entry flows get duress pin rules; PIN_EDIT,
                // SECONDARY_PIN_CREATE and the rest use the default rules. The getter builds a new
                // validator on every call, so each keystroke gets a fresh one.
                DURESS_PIN_CREATE, DURESS_PIN_EDIT -> DefaultSecurityPinValidator(PinType.Duress)
                else -> DefaultSecurityPinValidator()
            }
        } else {
            ReenterSecurityPinValidator(expectedPin)
        }

    override fun bind(view: SettingsSetPinView) {
        super.bind(view)
        view.setActionListener(this)
        router = view.createRouter()
        // The load is fire-and-forget: a failure is only logged, and the missing pin later shows
        // up as an error when a verify-edit flow is submitted.
        if (pinId != null) {
            presenterScope.launch {
                runCatching {
                    securityPin = GetSecurityPinByIdInteractor(
                        securityHub = securityHub,
                        securityPinId = pinId,
                        securityRepository = repository
                    ).invoke()
                }.onFailure {
                    ArloLog.e(TAG, "Failed to load security pin", it)
                }
            }
        }
        // The guidelines are shown only while the first entry is made; a re-entry screen shows the
        // verification view instead.
        if (expectedPin == null) {
            view.showGuidelines()
        } else {
            view.showPinVerificationView()
        }
        view.setTitle(title)
        view.setDescription(description)
        // Only the four duress flows change the view here; every other flow just logs its type.
        when (flowType) {
            DURESS_PIN_CREATE, DURESS_PIN_EDIT, DURESS_PIN_VERIFY, DURESS_PIN_VERIFY_EDIT -> {
                view.showDuressPinView()
            }
            else -> {
                ArloLog.d(TAG, "unsupported type: $flowType")
            }
        }
    }

    override fun onPinChanged(pin: String) {
        // Any result other than Valid is passed to the view as the error to show, and the pin is
        // marked invalid.
        when (val result = pinValidator.validatePin(pin)) {
            is Valid -> {
                view?.setPinValid(true)
            }
            else -> {
                view?.setPinValid(false)
                view?.setPinError(result)
            }
        }
    }

    override fun onSubmit(pin: String) {
        // First-entry flows check for a duplicate and open the matching re-entry flow; re-entry
        // flows save or forward the pin. For example, DURESS_PIN_CREATE with 1234 opens
        // DURESS_PIN_VERIFY with expectedPin 1234, and submitting there creates the pin.
        when (flowType) {
            DURESS_PIN_CREATE -> {
                checkIsPinExists(
                    pin = pin,
                    nextFlowType = DURESS_PIN_VERIFY
                )
            }
            DURESS_PIN_VERIFY -> {
                // The new duress pin has a null id, so createOrUpdatePin takes the create path.
                securityPin = SecurityPin(
                    null,
                    pin,
                    PinType.Duress,
                    "",
                    true,
                    listOf(
                        PinPermission.Duress
                    ),
                    emptyList(),
                    0L,
                    emptyList()
                )
                createOrUpdatePin()
            }
            PIN_EDIT -> {
                checkIsPinExists(
                    pin = pin,
                    nextFlowType = PIN_VERIFY
                )
            }
            PIN_VERIFY -> {
                if (!::securityPin.isInitialized) {
                    view?.displayError("Failed to update security pin")
                    return
                }
                // copy keeps the loaded pin's id, so the hub update path is used when that id is
                // set.
                securityPin = securityPin.copy(pin = pin)
                createOrUpdatePin()
            }
            SECONDARY_PIN_CREATE -> {
                checkIsPinExists(
                    pin = pin,
                    nextFlowType = SECONDARY_PIN_VERIFY
                )
            }
            SECONDARY_PIN_VERIFY -> {
                // The secondary pin is not saved here; it goes to the naming screen as
                // PIN_NAME_CREATE, and this screen finishes through the callback.
                router?.toSetPinNameScreen(
                    hubId = securityHubId,
                    pinId = pinId,
                    flowType = PIN_NAME_CREATE,
                    securityPin = pin
                ) {
                    view?.finish()
                }
            }
            DURESS_PIN_EDIT -> {
                checkIsPinExists(
                    pin = pin,
                    nextFlowType = DURESS_PIN_VERIFY_EDIT
                )
            }
            DURESS_PIN_VERIFY_EDIT -> {
                if (!::securityPin.isInitialized) {
                    view?.displayError("Failed to update security pin")
                    return
                }
                // Same as PIN_VERIFY, but used by the duress edit flow.
                securityPin = securityPin.copy(pin = pin)
                createOrUpdatePin()
            }
            else -> {
                ArloLog.d(TAG, "unsupported type: $flowType")
            }
        }
    }

    override fun onGenerateRandomPinAction() {
        // The generated pin is only put into the view, so it still goes through onPinChanged and
        // submit like a typed one.
        view?.setGeneratedRandomPin(GenerateRandomPinInteractor().invoke())
    }

    private fun createOrUpdatePin() {
        // While the hub is offline nothing is sent; only a message with an empty callback is
        // shown.
        if (securityHub.isOffline()) {
            view?.showSecurityHubOfflineMessage(callback = {})
        } else {
            presenterScope.launch {
                view?.startLoading()
                runCatching {
                    // The id decides the call: null means a new pin is created, otherwise the
                    // existing pin is updated.
                    if (securityPin.id == null) {
                        CreateSecurityPinInteractor(
                            hub = securityHub,
                            pin = securityPin,
                            repository = repository
                        ).invoke()
                    } else {
                        UpdateSecurityPinInteractor(
                            hub = securityHub,
                            securityPin = securityPin,
                            repository = repository
                        ).invoke()
                    }
                }.onSuccess {
                    // The success message is chosen by the view from the flow type, and then the
                    // screen closes.
                    view?.showPinUpdateSuccessMessage(
                        flowType = flowType
                    )
                    view?.finish()
                }.onFailure {
                    ArloLog.e(TAG, "Failed to update security pin", it)
                    view?.displayError(it.message ?: "Failed to update security pin")
                }
                // Runs after both success and failure, because runCatching keeps exceptions from
                // the hub calls out of the coroutine.
                view?.stopLoading()
            }
        }
    }

    private suspend fun isPinExists(
        pin: String
    ): Boolean {
        return IsPinExistsInteractor(
            securityPin = pin,
            hub = securityHub,
            repository = repository
        ).invoke()
    }

    private fun checkIsPinExists(
        pin: String,
        nextFlowType: SecurityPinFlowType
    ) {
        // If the pin exists, the user stays on this screen with an error. Otherwise the next
        // screen gets this pin as expectedPin, and this screen finishes through the router
        // callback.
        presenterScope.launch {
            view?.startLoading()
            runCatching { isPinExists(pin) }.onSuccess { exists ->
                if (exists) {
                    setPinExistsError()
                } else {
                    router?.toSetPinScreen(
                        hubId = securityHubId,
                        pinId = pinId,
                        expectedPin = pin,
                        flowType = nextFlowType
                    ) {
                        view?.finish()
                    }
                }
            }.onFailure {
                ArloLog.e(TAG, "Failed to check security pin", it)
                view?.displayError(it.message ?: "Failed to check security pin")
            }
            view?.stopLoading()
        }
    }

    private fun setPinExistsError() {
        // Uses the same view calls as a failed live validation, so the duplicate shows like any
        // other pin error.
        view?.setPinValid(false)
        view?.setPinError(PinAlreadyExist)
    }

    override fun unbind() {
        // The router and listener are cleared before super.unbind so that no callbacks reach this
        // presenter after it is unbound.
        router = null
        view?.setActionListener(null)
        super.unbind()
    }
}
