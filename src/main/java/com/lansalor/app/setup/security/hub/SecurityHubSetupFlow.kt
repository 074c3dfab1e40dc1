/*
 * Runs the hub's setup as a chain of pages: getNextSetupPageModel and
 * getSecondaryActionSetupPageModel map the page being left to the next one. The page fragments
 * call back into this flow to scan the QR code, join the hub's soft AP, send Wi-Fi credentials and
 * create the pin. Those asynchronous steps run on one main-thread coroutine scope, report through
 * callbacks and mostly call onNext themselves to advance. Values gathered along the way (QR data,
 * soft AP details, claim info, SSIDs, first pin) live in fields that later pages read, so the QR
 * scan must come before connect and the first pin entry before its re-entry. Other network
 * connections are blocked from the power-on page until credentials are sent or a device is
 * discovered, and unblocked on back from press sync and on interruption.
 */
package com.lansalor.app.setup.security.hub

import android.content.Context
import android.content.res.Resources
import com.lansalor.app.devices.security.pin.CreateSecurityPinInteractor
import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.app.setup.NetworkConnectionsManager
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.ChimeV2QrDataAdapter
import com.lansalor.app.setup.bellchime.chimev2.QrCodeData
import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2EncryptionKeyFactory
import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2MessageAesEncrypter
import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2MessageEncodingEncrypter
import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2SoftAPSetupFlow
import com.lansalor.app.setup.bellchime.chimev2.softap.GetSoftApDetailsInteractor
import com.lansalor.app.setup.bellchime.chimev2.softap.SoftApConnectionController
import com.lansalor.app.setup.bellchime.chimev2.softap.SoftApNetworkSelectionController
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnectionFailedListener
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnectorImpl
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkStateKeeper
import com.lansalor.app.setup.bellchime.chimev2.softap.response.ChimeV2ClaimInfo
import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.fragment.promotion.util.isEmergencyResponseOfferAvailable
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.IScanQRCodeFlow
import com.lansalor.app.setup.flow.QRCodeProcessingCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.hub.pin.DefaultSecurityPinValidator
import com.lansalor.app.setup.security.hub.pin.ReenterSecurityPinValidator
import com.lansalor.app.setup.security.hub.pin.SetupSecurityHubPinFlow
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.NetworkConnectivityMonitor
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.isPermissionRequirementsForBuildGranted
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.fingerprint.encoder.SoftApStringEncoder
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.security.hub.KeypadKey
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.PinPermission
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog
import com.lansalor.pinentry.PinValidator
import com.lansalor.security.data.encryptor.rsa.RsaKeyHolder
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Sets up a new security hub over its soft access point: QR code, soft AP connection, Wi-Fi
 * credentials, discovery, naming, security pin and mode education. Resuming an onboarding starts
 * at the firmware check of an already claimed hub.
 */
class SecurityHubSetupFlow(
    resources: Resources,
    sessionModel: SetupSessionModel,
    flowHandler: SetupFlowHandler,
    private val wifiEnableManager: WifiEnableManager,
    private val locationManager: LocationStateManager,
    private val networkConnectionsManager: NetworkConnectionsManager,
    private val securityPinsRepository: SecurityPinsRepository,
    private val connectivityMonitor: NetworkConnectivityMonitor,
    val flowState: SetupFlowState = SetupFlowState.InitialSetup,
) : DeviceDiscoverySetupFlow(resources, sessionModel, flowHandler),
    SoftApConnectionController,
    SoftApNetworkSelectionController,
    SoftApConnectionFailedListener,
    SetupSecurityHubNetworkFlow,
    SetupSecurityHubWiFiMonitoringFlow,
    SetupSecurityHubPinFlow,
    IScanQRCodeFlow {

    /**
     * Every asynchronous step launches here on the main dispatcher, so callbacks run on the UI
     * thread; onBack cancels only its children, while onInterrupted cancels the scope itself.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val factory = SecurityHubPageModelFactory(resources)
    /**
     * Wraps the same page factory and makes the choices that depend on flow state, platform
     * readiness or claim status.
     */
    private val routeFactory = SecurityHubSetupFlowRouteFactory(factory)

    /**
     * Set by onQRCodeScanned; connect needs it only while softApDetails is still unset, to look
     * the details up.
     */
    private var qrCodeData: QrCodeData? = null
    /**
     * Fetched once in connect and then kept, so a retry after a failed connection reuses the same
     * details; being lateinit, reading it before the first successful lookup throws.
     */
    lateinit var softApDetails: SoftApDetail
    /**
     * Read when leaving press sync; while null, as before a successful connect, the route is
     * chosen as for an unclaimed hub.
     */
    private var claimInfo: ChimeV2ClaimInfo? = null
    /**
     * Network the hub was told to join in connectToNetwork; shown on the discovery-failed page.
     */
    private var newSsid: String = ""
    /**
     * Typed on the network-name page through onNetworkNameEntered and passed to the password page;
     * empty until then.
     */
    private var selectedSsid: String = ""
    /**
     * First pin entry, kept so the re-entry validator can compare the second entry against it.
     */
    private var enteredPin: String = ""

    /**
     * Saves the phone's network before it joins the soft AP (storeState in connect) so
     * restoreState can rejoin it later.
     */
    private val networkStateKeeper: NetworkStateKeeper by lazy { NetworkStateKeeperProvider() }

    /**
     * Built on first use: messages are AES-encrypted with a key from a factory fed by this flow
     * and a salt, then string-encoded; this flow registers as the connector's failure listener.
     */
    private val softApConnector: SoftApConnector by lazy {
        SoftApConnectorImpl(
            ChimeV2MessageEncodingEncrypter(
                ChimeV2MessageAesEncrypter(
                    ChimeV2SoftAPSetupFlow.ENCRYPTION_IV,
                    ChimeV2EncryptionKeyFactory(EncryptionKeyUuid(this), EncryptionKeySsid(this), EncryptionKeyPassword(this), EncryptionSalt())
                ),
                SoftApStringEncoder()
            ),
            wifiEnableManager,
            locationManager
        ).apply { connectionFailedListener = this@SecurityHubSetupFlow }
    }

    /**
     * A resumed onboarding already knows its hub, so selectedHub and the pin pages work without
     * discovery.
     */
    init {
        if (flowState is SetupFlowState.OnboardingResume) {
            selectedDeviceId = flowState.deviceId
        }
    }

    override val networkConnectivityMonitor: NetworkConnectivityMonitor
        get() = connectivityMonitor

    /**
     * Swapped by getNextSetupPageModel: a fresh default validator before the first pin page, a
     * re-entry validator holding enteredPin before the second; the pin presenter reads it on every
     * edit.
     */
    override var pinValidator: PinValidator = DefaultSecurityPinValidator()
        private set

    /**
     * True only when both Wi-Fi and location are on; passed to the route factory for the first
     * page and for the page after the introduction.
     */
    private val isPlatformPrepared: Boolean
        get() = wifiEnableManager.isWifiEnabled() && locationManager.isLocationEnabled()

    /**
     * Looked up in the device registry on each read; null until resume or discovery sets the id,
     * or when no hub with that id is found.
     */
    val selectedHub: SecurityHub?
        get() = selectedDeviceId?.let { DeviceUtils.getInstance().getDeviceByDeviceId(it, SecurityHub::class.java) }

    override fun getProductType(): ProductType = ProductType.securityHub

    /**
     * Discovery searches by this product's model ids only.
     */
    override fun createDiscoveryCallParameters() = DiscoveryCallParameters(deviceDescription.modelIds, null)

    override fun shouldDelayDiscovery() = false

    override fun getInitialSetupPageModel(): SetupPageModel =
        routeFactory.createInitialSetupPageModelByFlowState(flowState, isPlatformPrepared)

    /**
     * Each case maps the page being left to the next one, and a null result falls through to the
     * base flow; for example leaving press sync with no claim info picks the unclaimed route.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        val model: SetupPageModel? = when (currentSetupPageModel?.setupPageType) {
            SetupPageType.productIntroduction -> routeFactory.createPlatformPreparationOrScanSetupPageModel(isPlatformPrepared)
            SetupPageType.settingUp -> factory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
            SetupPageType.showQRCode, SetupPageType.softApConnectionFailure ->
                routeFactory.createPowerDeviceOnPageByFlowState(flowState)
            SetupPageType.powerDevice -> {
                // From here other connections are blocked so the phone stays on the hub's soft AP;
                // connectToNetwork, a successful discovery, back from press sync and interruption
                // lift the block.
                networkConnectionsManager.setNetworkConnectionsDisallowed(true)
                routeFactory.createPressSyncPageByFlowState(flowState)
            }
            // Claim status comes from connect; without it the hub is treated as unclaimed.
            SetupPageType.pressSync -> routeFactory.createResetDiscoveryPageByClaimStatus(
                claimInfo?.claimStatus ?: ChimeV2ClaimInfo.ClaimStatus.UNCLAIMED
            )
            SetupPageType.factoryReset -> factory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
            SetupPageType.startDiscovery -> factory.createVerifyNetworkPasswordPageModel(SetupPageType.enterNetworkCredential, selectedSsid)
            SetupPageType.enterNetworkName -> factory.createVerifyNetworkPasswordPageModel(
                SetupPageType.enterNetworkCredential, selectedSsid, isNetworkManual = true
            )
            SetupPageType.enterNetworkCredential -> {
                // Runs in this flow's scope, so back or interruption cancel it.
                logDiscoveryResult(scope)
                factory.createDiscoverySetupPageModel(SetupPageType.discovery)
            }
            // Checked in order: an empty result goes to discovery failed even when offline,
            // missing internet comes next, and only with a device and internet is the block lifted
            // and a device chosen.
            SetupPageType.discovery, SetupPageType.connectManually -> when {
                discoveredDevices.isEmpty() -> factory.createDiscoveryFailedSetupPageModel(SetupPageType.discoveryFailed, newSsid)
                !NetworkUtils.getInstance().isInternetAvailable ->
                    factory.createConnectToInternetSetupPageModel(SetupPageType.connectManually)
                else -> {
                    networkConnectionsManager.setNetworkConnectionsDisallowed(false)
                    // Only the first discovered device is taken.
                    selectedDeviceId = discoveredDevices.first().deviceId
                    factory.createNameDeviceSetupPageModel(SetupPageType.nameDevice)
                }
            }
            SetupPageType.discoveryFailed -> routeFactory.createPowerDeviceOnPageByFlowState(flowState)
            // Naming success, naming failure and a resumed firmware check all lead to pin
            // creation; the validator is reset so a pin from an earlier pass is not required
            // again.
            SetupPageType.nameDevice, SetupPageType.nameDeviceFailed, SetupPageType.firmwareCheck -> {
                pinValidator = DefaultSecurityPinValidator()
                factory.createSecurityPinPageModel(SetupPageType.createSecurityPin)
            }
            SetupPageType.createSecurityPin -> {
                // The second entry is checked against enteredPin, which onPinEntered stored before
                // calling onNext.
                pinValidator = ReenterSecurityPinValidator(resources, enteredPin)
                factory.createReEnterSecurityPinPageModel(SetupPageType.reEnterSecurityPin)
            }
            SetupPageType.reEnterSecurityPin ->
                factory.createHowItWorksPageModel(SetupPageType.sensorEducation, isEmergencyResponseOfferAvailable())
            // The three mode steps teach ArmAway, ArmHome and Disarm in that order; step 4 covers
            // panic.
            SetupPageType.sensorEducation -> factory.createModeEducationSetupPageModel(SetupPageType.modeEducationStep1, KeypadKey.ArmAway)
            SetupPageType.modeEducationStep1 -> factory.createModeEducationSetupPageModel(SetupPageType.modeEducationStep2, KeypadKey.ArmHome)
            SetupPageType.modeEducationStep2 -> factory.createModeEducationSetupPageModel(SetupPageType.modeEducationStep3, KeypadKey.Disarm)
            SetupPageType.modeEducationStep3 ->
                factory.createPanicModeEducationSetupPageModel(SetupPageType.modeEducationStep4, isEmergencyResponseOfferAvailable())
            SetupPageType.modeEducationStep4 -> factory.createSetupCompletedSetupPageModel(SetupPageType.finish)
            else -> null
        }
        return model ?: super.getNextSetupPageModel()
    }

    /**
     * Entering a network name by hand, factory reset and help are offered only on their pages;
     * every other page uses the base flow's secondary action.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? =
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.startDiscovery -> factory.createEnterNetworkNamePageModel(SetupPageType.enterNetworkName)
            SetupPageType.pressSync -> factory.createResetDeviceSetupPageModel(SetupPageType.factoryReset)
            SetupPageType.discoveryFailed, SetupPageType.softApConnectionFailure -> factory.createHubSetupHelpPage(
                SetupPageType.help,
                deviceDescription.getKbArticleUrl("deviceNotFound")
            )
            else -> null
        } ?: super.getSecondaryActionSetupPageModel()

    /**
     * Called by the naming page when the name could not be saved.
     */
    fun namingDeviceFailed() {
        flowHandler.startPage(factory.createNamingDeviceErrorPageModel(SetupPageType.nameDeviceFailed))
    }

    /**
     * Starts discovery through the base flow; the callback gets the outcome of the start request
     * and its error text. The base flow moves on by itself once discovery finishes.
     */
    fun startDiscovery(callback: (isSuccess: Boolean, errorMessage: String?) -> Unit) {
        // The callback gets only whether starting succeeded; the move to the next page happens in
        // the base flow.
        startDiscovery(OperationCallback { success, errorText ->
            callback(success, errorText)
        })
    }

    /**
     * A value the adapter rejects with IllegalArgumentException keeps the user on the scanner with
     * a retry message; on success the new data replaces any earlier scan and onNext leaves the QR
     * page.
     */
    override fun onQRCodeScanned(qrCodeValue: String, callback: QRCodeProcessingCallback) {
        try {
            qrCodeData = ChimeV2QrDataAdapter().convert(qrCodeValue)
            callback.onQRCodeProcessed(true, resources.getString(R.string.setup_arlo_go_info_qr_code_found))
            onNext()
        } catch (e: IllegalArgumentException) {
            callback.onQRCodeProcessed(false, resources.getString(R.string.setup_arlo_go_qr_code_info_please_try_again))
        }
    }

    /**
     * Arguments are evaluated in order, so Wi-Fi is enabled before location; both results then go
     * to finishPlatformPreparation with the callback.
     */
    fun initiatePlatformPreparation(finishCallback: () -> Unit) {
        scope.launch {
            finishPlatformPreparation(this@SecurityHubSetupFlow, finishCallback, wifiEnableManager.enableWifi(), locationManager.enableLocation())
        }
    }

    override fun needPermissionsToExecuteConnection(context: Context): Boolean =
        !isPermissionRequirementsForBuildGranted(context)

    /**
     * Order matters: details are looked up once (a missing QR scan makes requireNotNull throw into
     * the catch), the current network is saved and other connections blocked before joining the
     * soft AP, and the claim status is read while still connected.
     */
    override fun connect(callback: (Throwable?) -> Unit) {
        scope.launch {
            try {
                if (!::softApDetails.isInitialized) {
                    val data = requireNotNull(qrCodeData) { "No hub QR code scanned" }
                    softApDetails = GetSoftApDetailsInteractor(
                        data.deviceId,
                        MODEL_ID,
                        data.uuid,
                        RsaKeyHolder(AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore, KEY_ALIAS)
                    ).invoke()
                    // Registers the hub's soft AP SSID with NetworkUtils right after the lookup,
                    // before any join.
                    NetworkUtils.getInstance().registerOfflineSsid(softApDetails.ssid)
                }
                networkStateKeeper.storeState()
                networkConnectionsManager.setNetworkConnectionsDisallowed(true)
                softApConnector.connect(AppSingleton.getInstance(), softApDetails)
                // Press sync's next page depends on this value.
                claimInfo = softApConnector.getClaimStatus()
                connectSucceeded(this@SecurityHubSetupFlow, callback)
            } catch (error: Throwable) {
                ArloLog.e(TAG, "Error while connecting", error)
                // Any failure, including the missing QR data, is logged and passed to
                // connectFailed with the callback.
                connectFailed(error, callback)
            }
        }
    }

    /**
     * Rejoins the network saved before the soft AP and passes whether that worked.
     */
    override fun connectToInternet(callback: (Boolean) -> Unit) {
        scope.launch {
            connectToInternetResult(networkStateKeeper.restoreState(), callback)
        }
    }

    /**
     * Any failure is logged and delivered as an empty list rather than an error.
     */
    override fun getWifiNetworkList(callback: (List<WifiNetwork>) -> Unit) {
        scope.launch {
            try {
                deliverWifiNetworks(softApConnector.getWiFiNetworks(), callback)
            } catch (error: Throwable) {
                ArloLog.e(TAG, "Error while getting networks", error)
                deliverEmptyWifiNetworks(callback)
            }
        }
    }

    /**
     * Credentials are sent while still on the soft AP, and only then does the flow leave it,
     * rejoin the saved network and lift the block; newSsid is set first, so it holds the name even
     * if sending fails.
     */
    override fun connectToNetwork(ssid: String, password: String, callback: (String?) -> Unit) {
        scope.launch {
            try {
                newSsid = ssid
                softApConnector.setWiFiCredentials(ssid, password, null)
                softApConnector.disconnect()
                // The restore result is only logged; a failed restore does not stop the step.
                ArloLog.w(TAG, "Backup network restoration success = ${networkStateKeeper.restoreState()}")
                networkConnectionsManager.setNetworkConnectionsDisallowed(false)
                connectToNetworkSucceeded(this@SecurityHubSetupFlow, callback)
            } catch (error: Throwable) {
                connectToNetworkFailed(error, callback)
            }
        }
    }

    /**
     * Suspends until the user answers the dialog: one choice resumes with true, the other with
     * false; it reads softApDetails.ssid for the message.
     */
    override suspend fun onConnectionFailed(): Boolean = suspendCoroutine { continuation ->
        val resumeContinuation = SingleResumeContinuation(continuation)
        flowHandler.showDialog(
            SecurityHubNetworkConnectionFailedAlertModel(
                resources,
                softApDetails.ssid,
                ResumeWithTrue(resumeContinuation),
                ResumeWithFalse(resumeContinuation)
            )
        )
    }

    override fun onNetworkNameEntered(networkName: String) {
        selectedSsid = networkName
    }

    override fun onPinEntered(pin: String, callback: OperationCallback) {
        // Any page other than re-entry treats the pin as the first entry: it is only stored and
        // the flow advances.
        if (currentSetupPageModel?.setupPageType != SetupPageType.reEnterSecurityPin) {
            enteredPin = pin
            callback.onComplete(true, null)
            onNext()
            return
        }
        val hub = selectedHub
        // Without a resolved hub the re-entry fails with no message.
        if (hub == null) {
            callback.onComplete(false, null)
            return
        }
        // Creates a primary pin that may arm, disarm and cancel, with the loading state shown
        // until the result arrives.
        scope.launch {
            callback.onLoading(true)
            runCatching {
                CreateSecurityPinInteractor(
                    hub,
                    SecurityPin(null, pin, PinType.Primary, "", true, listOf(PinPermission.Arm, PinPermission.Disarm, PinPermission.Cancel), emptyList(), 0L, emptyList()),
                    securityPinsRepository
                ).invoke()
                // Runs only after creation succeeds; a failure in either step reaches onFailure
                // with its message and the page stays.
                securityPinsRepository.reset()
            }.onSuccess {
                callback.onCompleteAndLoadingFinish(true, null)
                onNext()
            }.onFailure {
                ArloLog.e(TAG, "Failed to create security pin", it)
                callback.onCompleteAndLoadingFinish(false, it.message)
            }
        }
    }

    override fun onBack() {
        // Pending steps are cancelled before the page's side effects are undone: leaving press
        // sync lifts the block set on power-on, leaving startDiscovery drops the soft AP link in a
        // new coroutine.
        scope.coroutineContext.cancelChildren()
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.pressSync -> networkConnectionsManager.setNetworkConnectionsDisallowed(false)
            SetupPageType.startDiscovery -> scope.launch { softApConnector.disconnect() }
            else -> ArloLog.d(TAG, "unsupported type: ${currentSetupPageModel?.setupPageType}")
        }
        super.onBack()
    }

    override fun onInterrupted() {
        // The block is lifted before the scope is cancelled, so an interrupted setup leaves normal
        // connections allowed.
        networkConnectionsManager.setNetworkConnectionsDisallowed(false)
        if (scope.isActive) scope.cancel()
        super.onInterrupted()
    }

    companion object {
        private const val MODEL_ID = "SH1001"
        private const val KEY_ALIAS = "SOFT_AP_KEY_ALIAS"
    }
}
