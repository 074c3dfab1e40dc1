/*
 * Changes a security hub's Wi-Fi network through the hub's soft access point. The user powers the
 * device, presses sync, picks or types a network, enters a password, and then waits for the hub to
 * come back online. getNextSetupPageModel chooses each page from the current page type. connect,
 * getWifiNetworkList and connectToNetwork run on a main-thread coroutine scope and move the flow
 * on with onNext when they finish. The phone's network state is stored before joining the soft AP
 * and restored after credentials are sent, and other network connections are disallowed in
 * between. softApDetails and softApConnector are built on the first connect, so the list and
 * credential calls depend on it having run.
 */
package com.lansalor.app.setup.security.hub

import android.content.Context
import android.content.res.Resources
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setup.ActivityResultHandler
import com.lansalor.app.setup.NetworkConnectionsManager
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2EncryptionKeyFactory
import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2MessageAesEncrypter
import com.lansalor.app.setup.bellchime.chimev2.softap.ChimeV2MessageEncodingEncrypter
import com.lansalor.app.setup.bellchime.chimev2.softap.GetSoftApNetworkCapabilitiesInteractor
import com.lansalor.app.setup.bellchime.chimev2.softap.SoftApConnectionController
import com.lansalor.app.setup.bellchime.chimev2.softap.SoftApNetworkSelectionController
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnectionFailedListener
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnectorImpl
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApNetworkConnectionException
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.ChimeV2NetworkStateManagerFactory
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkStateKeeper
import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.isPermissionRequirementsForBuildGranted
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.fingerprint.encoder.SoftApStringEncoder
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog
import com.lansalor.security.data.encryptor.rsa.RsaKeyHolder
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * One object serves as page router, soft AP controller, network selection controller and
 * connection-failure listener, so all of them share the fields below.
 */
class SecurityHubSoftApChangeNetworkSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    uniqueId: String,
    private val networkConnectionsManager: NetworkConnectionsManager,
    private val activityResultHandler: ActivityResultHandler,
    private val permissionChecker: IPermissionChecker
) : DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler),
    SoftApConnectionController,
    SoftApNetworkSelectionController,
    SetupSecurityHubNetworkFlow,
    SoftApConnectionFailedListener {

    /**
     * Everything runs on the main dispatcher, so callbacks and onNext run on the UI thread. onBack
     * only cancels children and keeps the scope usable, while onInterrupted cancels the scope
     * itself.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The hub is looked up once at construction. prepareToConnect needs its deviceId to be
     * non-null, or the resulting exception reaches connect's callback.
     */
    private val hub = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, SecurityHub::class.java)
    private val factory = SecurityHubPageModelFactory(resources)

    /**
     * Assigned only by prepareToConnect. Calls made before that throw, and getWifiNetworkList
     * turns that throw into an empty list.
     */
    private lateinit var softApConnector: SoftApConnector
    lateinit var softApDetails: SoftApDetail

    /**
     * Created on the first storeState or restoreState call, which is normally in connect, using
     * the application singleton as context.
     */
    private val networkStateKeeper: NetworkStateKeeper by lazy {
        val context : Context = AppSingleton.getInstance() as Context
        ChimeV2NetworkStateManagerFactory(context).create()
    }

    /**
     * Set in connectToNetwork and compared with the hub's reported SSID in awaitHubOnline. It
     * stays empty until then, so the failure page may show an empty name.
     */
    private var newSsid: String = ""
    /**
     * Filled by onNetworkNameEntered and handed to the password page from both the list and the
     * manual-entry paths.
     */
    private var selectedSsid: String = ""

    override fun getProductType(): ProductType? = ProductType.securityHub

    override fun createDiscoveryCallParameters() = DiscoveryCallParameters(setOf("SH1001"), null)

    override fun shouldDelayDiscovery() = false

    override fun getInitialSetupPageModel(): SetupPageModel =
        factory.createPowerDeviceOnSetupPageModel(SetupPageType.powerDevice)

    /**
     * Routes by the current page. powerDevice and a retry from softApConnectionFailure both go to
     * the sync page with connections disallowed. enterNetworkCredential starts the online wait in
     * the background and shows the connecting page at once; the wait's own onNext later lands in
     * the connectingToWifi branch. Pages that reach the end fall through to the superclass, and
     * unlisted types throw.
     */
    override fun getNextSetupPageModel(): SetupPageModel {
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.powerDevice,
            SetupPageType.softApConnectionFailure -> {
                networkConnectionsManager.setNetworkConnectionsDisallowed(true)
                return factory.createChangeNetworkPressSyncSetupPageModel(SetupPageType.connectWiFi)
            }

            SetupPageType.connectWiFi -> {
                return factory.createSelectWifiNetworkSetupPageModel(SetupPageType.wifiList)
            }

            SetupPageType.enterNetworkName -> {
                return factory.createVerifyNetworkPasswordPageModel(
                    SetupPageType.enterNetworkCredential,
                    selectedSsid,
                    isNetworkManual = true
                )
            }

            SetupPageType.wifiList -> {
                return factory.createVerifyNetworkPasswordPageModel(
                    SetupPageType.enterNetworkCredential,
                    selectedSsid
                )
            }

            SetupPageType.enterNetworkCredential -> {
                // This call only launches a coroutine and returns, so the connecting page appears
                // before the hub is found.
                awaitHubOnline()
                return factory.createChangeWifiConnectingSetupPageModel(SetupPageType.connectingToWifi)
            }

            SetupPageType.connectingToWifi -> {
                // if didn't get to the hub
                if (discoveredDevices.isEmpty()) {
                    return factory.createDiscoveryFailedSetupPageModel(SetupPageType.softApConnectionFailure, newSsid)
                } else {
                    // if we are not connected to the internet
                    if (!NetworkUtils.getInstance().isInternetAvailable) {
                        return factory.createConnectToInternetSetupPageModel(SetupPageType.connectManually)
                    }
                    // The hub moved and the phone has internet, so connections are allowed again
                    // and the superclass picks the next page.
                    networkConnectionsManager.setNetworkConnectionsDisallowed(false)
                }
            }

            SetupPageType.connectManually -> {
                networkConnectionsManager.setNetworkConnectionsDisallowed(false)
            }

            SetupPageType.finish -> {
            }

            null -> {
            }

            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
        return super.getNextSetupPageModel()
    }

    /**
     * From the network list, the secondary action opens manual network entry. From the failure
     * page it opens help with the "deviceNotFound" article. A null page defers to the superclass,
     * and other types throw.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.wifiList -> factory.createEnterNetworkNamePageModel(SetupPageType.enterNetworkName)
            SetupPageType.softApConnectionFailure -> factory.createHubSetupHelpPage(
                SetupPageType.help,
                deviceDescription.getKbArticleUrl("deviceNotFound")
            )

            null -> null

            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        } ?: super.getSecondaryActionSetupPageModel()
    }

    /**
     * Passes the result of restoring the stored phone network state to the callback on the main
     * thread.
     */
    override fun connectToInternet(callback: (restoreSuccess: Boolean) -> Unit) {
        scope.launch {
            callback(networkStateKeeper.restoreState())
        }
    }

    override fun needPermissionsToExecuteConnection(context: Context): Boolean {
        return !isPermissionRequirementsForBuildGranted(context)
    }

    /**
     * The first call fetches the soft AP details and builds the connector. A later call, for
     * example after a failure, reuses both. The phone state is stored before joining the soft AP
     * so connectToNetwork can return to it. Then the hub is put into change-network mode, and the
     * flow advances only after the callback.
     */
    override fun connect(callback: (error: Throwable?) -> Unit) {
        scope.launch {
            try {
                if (!::softApDetails.isInitialized) {
                    prepareToConnect()
                }

                ArloLog.d(
                    TAG,
                    "SoftAP credentials: ${softApDetails.ssid}"
                )

                networkStateKeeper.storeState()
                networkConnectionsManager.setNetworkConnectionsDisallowed(true)

                val context: Context = AppSingleton.getInstance() as Context
                softApConnector.connect(context, softApDetails)
                softApConnector.startChangeWifiNetworkMode()
                callback(null)
                onNext()
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error while connecting", e)

                // A cancellation, such as the one from onBack's cancelChildren, is reported with a
                // null error so no error is shown. onNext is still skipped.
                if (e is CancellationException) {
                    callback(null)
                } else {
                    callback(e)
                }
            }
        }
    }

    /**
     * Any failure, including a connector that has not been built yet, yields an empty list instead
     * of an error.
     */
    override fun getWifiNetworkList(callback: (List<WifiNetwork>) -> Unit) {
        scope.launch {
            try {
                callback(softApConnector.getWiFiNetworks())
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error while getting networks", e)
                callback(emptyList())
            }
        }
    }

    /**
     * newSsid is recorded before sending so the later online check compares against it. After the
     * credentials go out, the phone leaves the soft AP, restores its earlier network and re-allows
     * connections. onNext then moves from the password page to the connecting page. A failure
     * reports the exception message, or its toString when the message is null.
     */
    override fun connectToNetwork(ssid: String, password: String, callback: (error: String?) -> Unit) {
        scope.launch {
            try {
                newSsid = ssid
                softApConnector.setWiFiCredentials(ssid, password, null)
                softApConnector.disconnect()
                restoreConnectionState()
                networkConnectionsManager.setNetworkConnectionsDisallowed(false)
                callback(null)
                onNext()
            } catch (e: Throwable) {
                callback(e.message ?: e.toString())
            }
        }
    }

    /**
     * Suspends the connector until the user answers the dialog: the first action resumes with true
     * and the second with false. The dialog reads softApDetails, which prepareToConnect sets
     * before the connector exists.
     */
    override suspend fun onConnectionFailed(): Boolean {
        return suspendCoroutine {
            val resumeContinuation = SingleResumeContinuation(it)
            setupFlowHandler.showDialog(
                SecurityHubNetworkConnectionFailedAlertModel(
                    resources,
                    softApDetails.ssid,
                    { resumeContinuation.resume(true) },
                    { resumeContinuation.resume(false) }
                )
            )
        }
    }

    /**
     * In-flight launched work is cancelled first. The disconnect below is launched after that
     * cancel, so it is not caught by it. Back from powerDevice re-allows connections, back from
     * the network list leaves the soft AP, and any other page is only logged.
     */
    override fun onBack() {
        scope.coroutineContext.cancelChildren()
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.powerDevice -> {
                networkConnectionsManager.setNetworkConnectionsDisallowed(false)
            }

            SetupPageType.wifiList -> {
                scope.launch {
                    softApConnector.disconnect()
                }
            }

            else -> ArloLog.d(TAG, "unsupported type: ${currentSetupPageModel?.setupPageType}")
        }
        super.onBack()
    }

    /**
     * Fetches the soft AP details using the hub's device id and an RSA key from the Android
     * keystore. It registers the soft AP SSID as an offline SSID, then builds the encrypted
     * connector. The key factory lambdas read softApDetails each time they are called, so they see
     * the value assigned here.
     */
    private suspend fun prepareToConnect(){
        val getSoftApNetworkCapabilitiesInteractor =
            GetSoftApNetworkCapabilitiesInteractor(
                hub.deviceId!!,
                RsaKeyHolder(AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore, "SOFT_AP_KEY_ALIAS")
            )
        softApDetails = getSoftApNetworkCapabilitiesInteractor()
        NetworkUtils.getInstance().registerOfflineSsid(softApDetails.ssid)

        val factory = ChimeV2EncryptionKeyFactory(
            { softApDetails.uuid },
            { softApDetails.ssid },
            { softApDetails.password },
            { "SOFT_AP_MANUFACTURE_ID_PLACEHOLDER" })

        val wifiEnableManager = WifiEnableManager(
            AppSingleton.getInstance() as Context,
            activityResultHandler
        )

        val locationEnableManager = LocationStateManager(
            AppSingleton.getInstance() as Context,
            activityResultHandler,
            permissionChecker
        )

        // Messages are AES-encrypted with a salt and the derived key and then string-encoded. The
        // Wi-Fi and location managers are given the activity result handler so they can ask the
        // user to enable those services.
        softApConnector = SoftApConnectorImpl(
            ChimeV2MessageEncodingEncrypter(
                ChimeV2MessageAesEncrypter(
                    "SOFT_AP_SALT_PLACEHOLDER",
                    factory
                ),
                SoftApStringEncoder()
            ),
            wifiEnableManager,
            locationEnableManager
        ).apply {
            // Makes connection failures call onConnectionFailed on this flow.
            connectionFailedListener = this@SecurityHubSoftApChangeNetworkSetupFlow
        }
    }

    /**
     * Marks the hub offline so the wait needs a fresh online report. After the wait, a matching
     * SSID adds the hub to discoveredDevices; a different SSID throws, and that throw is only
     * logged. Any outcome except a non-timeout cancellation ends in onNext, which the
     * connectingToWifi branch turns into success, a no-internet page, or the failure page.
     */
    private fun awaitHubOnline() {
        scope.launch {
            try {
                hub.let {
                    it.isOnline = false
                    val awaitOnlineMethod = SecurityHubAwaitOnlineInteractor(it)
                    awaitOnlineMethod()
                    if (it.getWifiState()?.ssid == newSsid) {
                        discoveredDevices.add(it)
                    } else {
                        throw SoftApNetworkConnectionException("Could not connect to the target SSID, connection has been restored to previous connection on device")
                    }
                }
            } catch (e: Throwable) {
                // A hub that does not come online in time still goes on to the failure page.
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                ArloLog.e(TAG, "Error while running discovery\n" + e.message, e)
            }
            onNext()
        }
    }

    /**
     * The restore result is only logged, so a failed restore does not stop connectToNetwork.
     */
    private suspend fun restoreConnectionState() {
        ArloLog.w(
            TAG,
            "Backup network restoration success = ${networkStateKeeper.restoreState()}"
        )
    }

    /**
     * Connections are re-allowed before the scope is cancelled. Once cancelled, anything launched
     * later by this flow is cancelled at once.
     */
    override fun onInterrupted() {
        networkConnectionsManager.setNetworkConnectionsDisallowed(false)
        if (scope.isActive) {
            scope.cancel()
        }
        super.onInterrupted()
    }

    /**
     * For example, entering "Home" makes the next password page show "Home".
     */
    override fun onNetworkNameEntered(networkName: String) {
        selectedSsid = networkName
    }
}
