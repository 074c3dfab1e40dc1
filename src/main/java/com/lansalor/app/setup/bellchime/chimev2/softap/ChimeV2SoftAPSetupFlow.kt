/*
 * Runs a chime setup wizard: the phone joins the chime's own access point, reads its claim state,
 * sends it home Wi-Fi credentials, then finds and names the device. getNextSetupPageModel picks
 * the next page from the current page type. The slow steps (connect, network list, credential
 * push, discovery) run on one IO coroutine scope and report back on the main thread. connect must
 * succeed before any later step, because it alone sets softApDetails, which the lazily read
 * encryption key depends on, and chimeV2ClaimInfo, which later pages branch on. The phone's
 * network state is saved before joining the access point and restored afterwards, and other
 * network connections are disallowed while the phone is off its home network.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import android.content.Context
import android.content.res.Resources
import com.lansalor.app.setup.NetworkConnectionsManager
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.ChimeV2QrDataAdapter
import com.lansalor.app.setup.bellchime.chimev2.ChimeV2SetupPageModelFactory
import com.lansalor.app.setup.bellchime.chimev2.QrCodeData
import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.ChimeV2DeviceAdapter
import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.SoftApDiscoveredDeviceAdapter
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
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.IScanQRCodeFlow
import com.lansalor.app.setup.flow.QRCodeProcessingCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.isPermissionRequirementsForBuildGranted
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.DeviceInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.fingerprint.encoder.SoftApStringEncoder
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog
import com.lansalor.security.data.encryptor.rsa.RsaKeyHolder
import com.valnorix.transport.DiscoveryVersion
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own connection controller, network-selection controller, QR scan flow and
 * connection-failure listener, so the connector and discoverer call straight back into this
 * object.
 */
class ChimeV2SoftAPSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler?,
    internal var qrCodeData: QrCodeData,
    private val networkConnectionsManager: NetworkConnectionsManager,
    wifiStateManager: WifiEnableManager,
    locationStateManager: LocationStateManager,
    private val discoveryToken: String,
) : DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler), SoftApConnectionController,
    SoftApNetworkSelectionController, IScanQRCodeFlow, SoftApConnectionFailedListener {

    /**
     * Set only inside connect(); reading it earlier, as the page and credential branches do,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var chimeV2ClaimInfo: ChimeV2ClaimInfo
    /**
     * Fetched once per QR data object in connect(). The encryption key lambdas read it only when a
     * key is needed.
     */
    private lateinit var softApDetails: SoftApDetail
    /**
     * The exact QrCodeData instance the current softApDetails were fetched for. It is compared by
     * reference, so any newly scanned or assigned object forces a fresh fetch.
     */
    private var softApDetailsQrCodeData: QrCodeData? = null
    /**
     * Stays null until naming succeeds in onDeviceNameSelected.
     */
    val syncedDevice: ChimeInfo?
        get() = _syncedDevice
    private var _syncedDevice: ChimeInfo? = null

    /**
     * Owns all async work. onBack cancels only its children, so the scope stays usable, while
     * onInterrupted cancels the scope itself, after which new launches never run.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val factory = ChimeV2SetupPageModelFactory(resources)
    /**
     * Page to resume from the connectManually step once internet is back. Only finish and
     * startDiscovery are accepted there; any other value throws.
     */
    private var resumeAfterConnectionEstablishedSetupPageType: SetupPageType = SetupPageType.connectManually
    private val softApConnector: SoftApConnector
    /**
     * SSID last passed to connectToNetwork, shown on the discovery pages. It is empty until that
     * call.
     */
    private var newSsid = ""

    /**
     * Lazy, so the provider is built only on first use in connect() or a restore.
     */
    private val networkStateKeeper: NetworkStateKeeper by lazy { NetworkStateKeeperProvider() }

    /**
     * Builds the connector's message pipeline: AES encryption with the fixed IV and a deferred
     * key, wrapped with the string encoder. It then registers this flow as the failure listener so
     * connection errors reach onConnectionFailed.
     */
    init {
        softApConnector = SoftApConnectorImpl(
            ChimeV2MessageEncodingEncrypter(
                ChimeV2MessageAesEncrypter(ENCRYPTION_IV, getEncryptionKeyFactory()),
                SoftApStringEncoder()
            ), wifiStateManager, locationStateManager
        ).apply { connectionFailedListener = this@ChimeV2SoftAPSetupFlow }
    }

    /**
     * Each lambda reads softApDetails only when invoked. This lets the factory be built in init,
     * before any details exist, and also picks up details refetched after a new QR scan.
     */
    private fun getEncryptionKeyFactory(): Factory<ByteArray> = ChimeV2EncryptionKeyFactory(
        { softApDetails.uuid },
        { softApDetails.ssid },
        { softApDetails.password },
        Companion::ENCRYPTION_SALT
    )

    override fun getProductType(): ProductType {
        return ProductType.chimeV2
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(qrCodeData.deviceId, discoveryToken)
    }

    /**
     * Disallows other network connections from the first page on. Every restart through
     * softApConnectionFailure or scanQr comes back here and disallows them again.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        networkConnectionsManager.setNetworkConnectionsDisallowed(true)
        return factory.createPlugChimeIntoOutletSetupPageModel(SetupPageType.connectWiFi)
    }

    /**
     * Typical path: connectWiFi leads to the claim check, then startDiscovery, then discovery,
     * then naming with finish. Loss of internet detours through connectManually, and a claimed
     * device detours through factoryReset and scanQr back to the start.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        val model = when (currentSetupPageModel?.setupPageType) {
            SetupPageType.finish, null -> return super.getNextSetupPageModel()
            SetupPageType.startDiscovery -> {
                // SOFT_AP discovers over the access point itself. TRADITIONAL has already
                // disconnected and restored the phone's network in connectToNetwork, so it needs
                // internet before discovery can begin.
                when (chimeV2ClaimInfo.version) {
                    DiscoveryVersion.SOFT_AP -> {
                        startDiscovery()
                        factory.createDiscoverySetupPageModel(SetupPageType.discovery, newSsid)
                    }
                    DiscoveryVersion.TRADITIONAL -> {
                        if (NetworkUtils.getInstance().isInternetAvailable()) {
                            networkConnectionsManager.setNetworkConnectionsDisallowed(false)
                            startDiscovery()
                            factory.createDiscoverySetupPageModel(SetupPageType.discovery, newSsid)
                        } else {
                            ArloLog.e(TAG, "Could not restore local wifi connection")
                            // Recorded so that advancing from connectManually restarts discovery
                            // instead of going to naming.
                            resumeAfterConnectionEstablishedSetupPageType = SetupPageType.startDiscovery
                            factory.createConnectToInternetSetupPageModel(SetupPageType.connectManually)
                        }
                    }
                }
            }
            SetupPageType.connectWiFi, SetupPageType.discoveryFailed -> {
                // A claimed chime must be reset and rescanned before setup. An unclaimed one goes
                // straight to picking a Wi-Fi network.
                if (chimeV2ClaimInfo.claimStatus == ChimeV2ClaimInfo.ClaimStatus.CLAIMED) {
                    factory.createResetDeviceSetupPageModel(SetupPageType.factoryReset)
                } else {
                    factory.createSelectWifiNetworkSetupPageModel(SetupPageType.startDiscovery)
                }
            }
            // Reached only after an internet check failed. It branches on the page saved at that
            // moment.
            SetupPageType.connectManually -> {
                when (resumeAfterConnectionEstablishedSetupPageType) {
                    SetupPageType.finish -> {
                        setupSessionModel.onboardingFlowTrackingRepo
                            .trackDeviceNamingPresented(DEVICE_TYPE.chime, selectedDeviceId)
                        networkConnectionsManager.setNetworkConnectionsDisallowed(false)
                        factory.createNameDeviceSetupPageModel(resumeAfterConnectionEstablishedSetupPageType)
                    }
                    SetupPageType.startDiscovery -> {
                        startDiscovery()
                        factory.createDiscoverySetupPageModel(SetupPageType.discovery, newSsid)
                    }
                    else -> {
                        throw IllegalStateException("Unexpected setupPageType for ${SetupPageType.connectManually} state")
                    }
                }
            }
            SetupPageType.discovery -> {
                // Only the first discovered device is selected; any others are ignored.
                val devices = discoveredDevices
                if (devices.isNotEmpty()) {
                    selectedDeviceId = devices.first().deviceId
                    if (NetworkUtils.getInstance().isInternetAvailable()) {
                        setupSessionModel.onboardingFlowTrackingRepo
                            .trackDeviceNamingPresented(DEVICE_TYPE.chime, selectedDeviceId)
                        networkConnectionsManager.setNetworkConnectionsDisallowed(false)
                        factory.createNameDeviceSetupPageModel(SetupPageType.finish)
                    } else {
                        ArloLog.e(TAG, "Could not restore local wifi connection")
                        // Saving finish makes connectManually go straight to naming once the user
                        // has restored internet.
                        resumeAfterConnectionEstablishedSetupPageType = SetupPageType.finish
                        factory.createConnectToInternetSetupPageModel(SetupPageType.connectManually)
                    }
                } else {
                    factory.createDiscoveryFailedSetupPageModel(SetupPageType.discoveryFailed, newSsid)
                }
            }
            SetupPageType.factoryReset -> {
                // After the reset page comes QR scanning; a successful scan replaces qrCodeData
                // and advances through onNext.
                factory.createScanWifiSetupPageModel(SetupPageType.scanQr)
            }
            // Both restart at the plug-in page. The QR data object may now differ, which makes the
            // next connect() fetch new access-point details.
            SetupPageType.softApConnectionFailure, SetupPageType.scanQr -> {
                getInitialSetupPageModel()
            }
            else -> {
                throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        }
        return model
    }

    /**
     * Secondary action: on connectWiFi it leads to the reset page, on discoveryFailed to the help
     * article. Any other non-null page throws.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        val model = when (currentSetupPageModel?.setupPageType) {
            null -> super.getSecondaryActionSetupPageModel()
            SetupPageType.connectWiFi -> {
                factory.createResetDeviceSetupPageModel(SetupPageType.factoryReset)
            }
            SetupPageType.discoveryFailed -> {
                factory.createHelpSetupPageModel(SetupPageType.help, deviceDescription.getKbArticleUrl("deviceNotFound"))
            }
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
        return model
    }

    /**
     * Returns the same article key whatever page type is passed, including null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String {
        return "scanQr"
    }

    /**
     * Only IllegalArgumentException from parsing is caught: it reports failure and stays on the
     * page. Any other exception propagates to the caller.
     */
    override fun onQRCodeScanned(text: String, callback: QRCodeProcessingCallback) {
        try {
            ArloLog.d(TAG, "QR Code text: $text")
            qrCodeData = ChimeV2QrDataAdapter().convert(text)
            callback.onQRCodeProcessed(true, resources.getString(R.string.setup_arlo_go_info_qr_code_found))
            onNext()
        } catch (e: IllegalArgumentException) {
            callback.onQRCodeProcessed(
                false,
                resources.getString(R.string.setup_arlo_go_qr_code_info_please_try_again)
            )
        }
    }

    override fun needPermissionsToExecuteConnection(context: Context): Boolean {
        return !isPermissionRequirementsForBuildGranted(context)
    }

    override fun shouldDelayDiscovery(): Boolean = true

    override fun connect(callback: (Throwable?) -> Unit) {
        scope.launch {
            try {
                // Refetches when details were never fetched or the QR object changed since the
                // last fetch, for example after a rescan.
                if (!this@ChimeV2SoftAPSetupFlow::softApDetails.isInitialized || softApDetailsQrCodeData !== qrCodeData) {
                    // Captured before the suspending fetch. If qrCodeData is replaced meanwhile,
                    // the stored marker still names the data the details came from, so the next
                    // connect refetches.
                    val currentQrCodeData = qrCodeData
                    softApDetails = GetSoftApDetailsInteractor(
                        qrCodeData.deviceId,
                        "AC2001A",
                        qrCodeData.uuid,
                        RsaKeyHolder(
                            AppSingleton.getInstance().moduleProvider
                                .securityModule.androidKeyStore,
                            KEY_ALIAS
                        )
                    ).invoke()
                    softApDetailsQrCodeData = currentQrCodeData
                    NetworkUtils.getInstance().registerOfflineSsid(softApDetails.ssid)
                }
                ArloLog.d(TAG, "SoftAP credentials: ${softApDetails.ssid}")
                // Snapshot taken before joining the access point so restoreState can later return
                // the phone to its previous network.
                networkStateKeeper.storeState()
                networkConnectionsManager.setNetworkConnectionsDisallowed(true)
                softApConnector.connect(AppSingleton.getInstance(), softApDetails)
                // Claim status is read over the access-point link. getNextSetupPageModel and
                // connectToNetwork both depend on it.
                chimeV2ClaimInfo = softApConnector.getClaimStatus()

                // UI callbacks are always delivered on the main thread, both on success and in the
                // catch below.
                withContext(Dispatchers.Main) {
                    connectCompleted(callback, this@ChimeV2SoftAPSetupFlow)
                }
            } catch (error: Throwable) {
                ArloLog.e(TAG, "Error while connecting", error)
                withContext(Dispatchers.Main) {
                    connectFailed(error, callback)
                }
            }
        }
    }

    /**
     * Used from the connectManually page. The result only reports whether the saved network came
     * back.
     */
    override fun connectToInternet(callback: (Boolean) -> Unit) {
        scope.launch {
            val success = networkStateKeeper.restoreState()
            withContext(Dispatchers.Main) {
                connectToInternetResult(success, callback)
            }
        }
    }

    override fun getWifiNetworkList(callback: (List<WifiNetwork>) -> Unit) {
        scope.launch {
            try {
                val response = softApConnector.getWiFiNetworks()
                withContext(Dispatchers.Main) {
                    getWifiNetworkListResult(response, callback)
                }
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "Error while getting networks", throwable)
                withContext(Dispatchers.Main) {
                    getWifiNetworkListEmpty(callback)
                }
            }
        }
    }

    override fun connectToNetwork(ssid: String, password: String, callback: (String?) -> Unit) {
        scope.launch {
            try {
                // Assigned before sending, so the discovery and failure pages show this SSID even
                // if the send fails.
                newSsid = ssid
                // SOFT_AP sends no token and keeps the access-point link for discovery.
                // TRADITIONAL sends the discovery token, then leaves the access point and restores
                // the phone's network at once.
                when (chimeV2ClaimInfo.version) {
                    DiscoveryVersion.SOFT_AP -> {
                        softApConnector.setWiFiCredentials(ssid, password, null)
                    }
                    DiscoveryVersion.TRADITIONAL -> {
                        softApConnector.setWiFiCredentials(ssid, password, discoveryToken)
                        softApConnector.disconnect()
                        restoreConnectionState()
                    }
                }
                withContext(Dispatchers.Main){
                    connectToNetworkCompleted(callback, this@ChimeV2SoftAPSetupFlow)
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    // On failure the callback gets the exception message, or its string form if
                    // the message is null.
                    callback(throwable.message ?: throwable.toString())
                }
            }
        }
    }

    /**
     * Suspends the connector's coroutine until the user answers the dialog. Both dialog actions
     * share one wrapped continuation, and the coroutine resumes with the Boolean they pass. The
     * dialog is shown on the main thread.
     */
    override suspend fun onConnectionFailed() = suspendCoroutine<Boolean> { continuation ->
        val resumeContinuation = SingleResumeContinuation(continuation)
        scope.launch(Dispatchers.Main) {
            setupFlowHandler.showDialog(
                ChimeV2NetworkConnectionFailedAlertModel(resources,
                    softApDetails.ssid,
                    ConnectionFailedTrueLambda(resumeContinuation),
                    ConnectionFailedFalseLambda(resumeContinuation))
            )
        }
    }

    /**
     * SOFT_AP runs discovery over the access point and then disconnects and restores the network.
     * TRADITIONAL only logs the result and returns early, because connectToNetwork already left
     * the access point.
     */
    private fun startDiscovery() {
        scope.launch {
            when (chimeV2ClaimInfo.version) {
                DiscoveryVersion.SOFT_AP -> {
                    startSoftApDiscovery()
                }
                DiscoveryVersion.TRADITIONAL -> {
                    withContext(Dispatchers.Main) {
                        logDiscoveryResult(this@ChimeV2SoftAPSetupFlow)
                    }
                    return@launch
                }
            }

            softApConnector.disconnect()
            restoreConnectionState()
            withContext(Dispatchers.Main) {
                startDiscoveryCompleted(this@ChimeV2SoftAPSetupFlow)
            }
        }
    }

    /**
     * Errors are logged and swallowed, so the caller's disconnect and network restore still run
     * after a failed discovery.
     */
    private suspend fun startSoftApDiscovery() {
        try {
            val awaitStatusInteractor = ChimeV2AwaitConnectedStatusInteractor(softApConnector)
            val adapter: SoftApDiscoveredDeviceAdapter =
                ChimeV2DeviceAdapter("AC2001A", qrCodeData.deviceId, VuezoneModel.getUserID())
            val deviceDiscoverer = SoftApDeviceDiscoverer(
                softApConnector,
                awaitStatusInteractor,
                adapter,
                this,
                this,
                DeviceInfo(qrCodeData.deviceId, "AC2001A", DEVICE_TYPE.chime),
                setupSessionModel.onboardingFlowTrackingRepo
            )
            deviceDiscoverer.startDiscovery()
        } catch (error: Throwable) {
            ArloLog.e(TAG, "Error while running discovery\n${error.message}", error)
        }
    }

    /**
     * A failed restore is only logged; the flow continues either way.
     */
    private suspend fun restoreConnectionState() {
        val success = networkStateKeeper.restoreState()
        ArloLog.w(TAG, "Backup network restoration success = $success")
    }

    /**
     * Wraps the caller's callback. On success it looks up the chime by the QR device id and
     * exposes it through syncedDevice. A null error message is replaced with a generic resource
     * string before forwarding.
     */
    override fun onDeviceNameSelected(deviceName: String?, callback: OperationCallback?) {
        super.onDeviceNameSelected(deviceName, object : OperationCallback {
            override fun onLoading(isLoading: Boolean) {
                callback?.onLoading(isLoading)
            }

            override fun onComplete(success: Boolean, errorMessage: String?) {
                if (success) {
                    _syncedDevice =
                        DeviceUtils.getInstance().getDeviceByDeviceId(qrCodeData.deviceId, ChimeInfo::class.java)
                }
                ArloLog.e(
                    TAG,
                    "Error while trying to claim the device with name $deviceName: $errorMessage "
                )

                val message = errorMessage ?: resources.getString(R.string.a9bddd86b27377bb3ea24906ef1eda570)
                callback?.onComplete(success, message)
            }
        })
    }

    override fun onBack() {
        // Stops in-flight work first but keeps the scope alive, so the disconnect launched below
        // can still run.
        scope.coroutineContext.cancelChildren()
        when (currentSetupPageModel?.setupPageType) {
            // Leaving the first page re-allows connections that getInitialSetupPageModel
            // disallowed. Leaving network selection drops the access-point link.
            SetupPageType.connectWiFi -> networkConnectionsManager.setNetworkConnectionsDisallowed(false)
            SetupPageType.startDiscovery -> scope.launch { softApConnector.disconnect() }
            else -> ArloLog.d(TAG, "unsupported type: ${currentSetupPageModel?.setupPageType}")
        }
        super.onBack()
    }

    override fun onInterrupted() {
        networkConnectionsManager.setNetworkConnectionsDisallowed(false)
        // Cancelling the whole scope stops all pending work, and nothing launched afterwards runs,
        // so the flow cannot be resumed.
        if (scope.isActive) scope.cancel()
        super.onInterrupted()
    }

    /**
     * IV and salt for the AES message encrypter, and the Android keystore alias used by the RSA
     * key holder when fetching access-point details.
     */
    companion object {
        const val ENCRYPTION_IV = "ENCRYPTION_IV_PLACEHOLDER"
        const val ENCRYPTION_SALT = "ENCRYPTION_SALT_PLACEHOLDER"
        const val KEY_ALIAS = "SOFT_AP_KEY_ALIAS"
    }
}
