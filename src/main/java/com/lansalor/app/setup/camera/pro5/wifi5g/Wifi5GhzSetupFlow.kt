/*
 * Runs a multi-page setup wizard whose first page depends on the onboarding state passed in, and
 * whose later pages depend on the current page type and two nullable result flags. On the
 * camera-discovery page, startDiscovery sends the 5GHz Wi-Fi credential to the camera and listens
 * to its device notifications for a 5GHz band. On the pairing page, it sends pairing requests to
 * the camera and hub in parallel and listens for the camera's RF state. Each path sets its flag
 * before calling super.onNext, and getNextSetupPageModel then reads that flag to pick the success
 * or failure page.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g

import android.content.res.Resources
import com.lansalor.app.settings.connectedto.security.hub.communication.GetPairedSecurityHubByCameraIdInteractor
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.pro5.rf.interactor.InitiatePairingOnClientInteractor
import com.lansalor.app.setup.camera.pro5.rf.interactor.InitiatePairingOnHubInteractor
import com.lansalor.app.setup.camera.pro5.wifi5g.interactor.Set5GhzWifiCredentialInteractor
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.camera.pro5.rf.ArloRFState
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * Setup flow that moves a Pro5 camera to 5GHz Wi-Fi and pairs it with a security hub
 */
class Wifi5GhzSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler?,
    private val discoveryToken: String,
    uniqueDeviceID: String?,
    private val userOnboardingStateInput: UserOnboardingState?,
) :
    DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler) {
    /**
     * Built in init from the constructor's resources; it creates the wizard's page models, except
     * the help page built in getTipTextActionSetupPageModel.
     */
    private val factory: Wifi5GhzSetupPageModelFactory
    /**
     * Runs on the Main dispatcher, so listeners, requests and onNext calls share the main thread
     * and the local completion flags need no locking. onBack cancels only its children, so the
     * scope stays usable; onInterrupted cancels the scope itself.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Null until an RF pairing result arrives; set true by either success state and false by the
     * fail state. The finish and pairingSecurityHub branches of getNextSetupPageModel read it.
     */
    @JvmField
    var isPairArloRFSuccess: Boolean? = null
    /**
     * Null until a basestation notification arrives, and true only when the parent basestation
     * reports CONNECTED_TO_5GHZ. Both null and false lead from cameraDiscovery to the failed page.
     */
    @JvmField
    var isSetWifiCredentialSuccess: Boolean? = null
    /**
     * Looked up once at construction. If it is null, setWifiCredential throws, and pairing only
     * logs and never advances.
     */
    val cameraInfo: CameraInfo? = DeviceUtils.getInstance()
        .getCamera(uniqueDeviceID)

    /**
     * Read with !! inside the credential request's try block. If ssid or passphrase is null, the
     * exception is logged, and the listener's one-minute timeout then leads to the failed page.
     */
    var ssid: String? = null
    var passphrase: String? = null
    /**
     * Resolved once at construction; if it is null, pairing only logs and the page does not
     * advance.
     */
    val securityHubDevice: SecurityHub? = GetPairedSecurityHubByCameraIdInteractor().invoke()

    init {
        factory = Wifi5GhzSetupPageModelFactory(resources)
    }

    /**
     * Users whose state points to the hub start on the pairing page and skip the Wi-Fi pages; null
     * and the other listed states start on the Wi-Fi enabling page.
     */
    override fun getInitialSetupPageModel(): SetupPageModel? {
        // The when is exhaustive over the enum plus null with no else, so a new
        // UserOnboardingState value will not compile until it is placed in a branch.
        return when (userOnboardingStateInput) {
            null,
            UserOnboardingState.HAS_SECURITY_HUB_CONNECTED_2GHZ,
            UserOnboardingState.DONT_HAVE_SECURITY_HUB_CONNECTED_2GHZ,
            UserOnboardingState.SET_UP_5GHZ
            -> factory!!
                .createEnableWifiSetupPageModel(
                    SetupPageType.connectWiFi
                )

            UserOnboardingState.DONT_HAVE_SECURITY_WO_5GHZ,
            UserOnboardingState.INSTALL_SECURITY_HUB_LATER_CONNECTED_DUAL_BAND,
            -> throw NotImplementedError("An operation is not implemented: ANDAPP-14990")

            UserOnboardingState.HAS_SECURITY_HUB_WO_5GHZ,
            UserOnboardingState.HAS_SECURITY_HUB_CONNECTED_5GHZ,
            UserOnboardingState.HAS_SECURITY_HUB_CONNECTED_DUAL_BAND,
            UserOnboardingState.SET_UP_ARLO_RF,
            -> factory!!
                .createPairSecurityHubSetupPageModel(
                    SetupPageType.pairSecurityHub
                )
        }
    }

    /**
     * Wi-Fi path: connectWiFi, wifiList, cameraDiscovery, then finish or cameraDiscoveryFailed.
     * Pairing path: pairSecurityHub, pairingSecurityHub, then finish or pairingSecurityHubFailed.
     * Any branch that yields null falls through the elvis to super.getNextSetupPageModel, so null
     * here defers to the base class.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi ->
                factory
                    .createSelectWifiNetworkSetupPageModel(SetupPageType.wifiList)

            SetupPageType.wifiList ->
                factory
                    .createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)

            // The listener sets the flag before it calls super.onNext. If the basestation reports
            // 2.4GHz and the minute runs out, the flag is false and this picks the failed page.
            SetupPageType.cameraDiscovery ->
                if (isSetWifiCredentialSuccess == true) {
                    factory
                        .createDiscoverySuccessSetupPageModel(SetupPageType.finish)
                } else {
                    factory
                        .createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                }

            // A retry goes back to the initial page for the onboarding state, which may be the
            // pairing page instead of the Wi-Fi page.
            SetupPageType.cameraDiscoveryFailed -> getInitialSetupPageModel()

            // Both paths share the finish page. After a successful pairing the wizard defers to
            // super. After a Wi-Fi success, the pairing flag is still null, so only
            // HAS_SECURITY_HUB_CONNECTED_2GHZ users are offered the optimize page, which leads
            // into pairing.
            SetupPageType.finish -> {
                if (isPairArloRFSuccess == true) {
                    null
                } else {
                    when (userOnboardingStateInput) {
                        UserOnboardingState.HAS_SECURITY_HUB_CONNECTED_2GHZ ->
                            factory
                                .createOptimizePro5CameraSetupPageModel(SetupPageType.optimizePro5)

                        else ->
                            null
                    }
                }
            }

            SetupPageType.optimizePro5 ->
                factory
                    .createPairSecurityHubSetupPageModel(SetupPageType.pairSecurityHub)

            // Reuses the camera-discovery page model under the pairingSecurityHub type, so
            // startDiscovery runs pairing for it instead of the credential step.
            SetupPageType.pairSecurityHub -> {
                factory
                    .createCameraDiscoverySetupPageModel(SetupPageType.pairingSecurityHub)
            }

            SetupPageType.pairingSecurityHub ->
                if (isPairArloRFSuccess == true) {
                    factory
                        .createParingSecurityHubSuccessSetupPageModel(SetupPageType.finish)
                } else {
                    factory
                        .createPairingSecurityHubFailedSetupPageModel(SetupPageType.pairingSecurityHubFailed)
                }

            // The retry starts paringPro5WithSecurityHub again with a new local completion flag.
            // isPairArloRFSuccess keeps its earlier value until a new state arrives.
            SetupPageType.pairingSecurityHubFailed ->
                factory
                    .createCameraDiscoverySetupPageModel(SetupPageType.pairingSecurityHub)

            // A missing current page returns null here, which the elvis turns into the base class
            // result.
            null -> null

            else -> throw IllegalStateException(
                "Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}"
            )
        } ?: super.getNextSetupPageModel()
    }

    /**
     * The secondary (dismiss) action stores in preferences which prompt was dismissed: the
     * RF-setup pages set one flag and the Wi-Fi pages set another, before delegating to super. Any
     * other page type throws.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        when (val setupPageType = currentSetupPageModel?.setupPageType) {
            SetupPageType.pairSecurityHub,
            SetupPageType.pairingSecurityHubFailed,
            SetupPageType.optimizePro5,
            ->
                PreferencesManagerProvider.getPreferencesManager().isDismissArloRFSetupButtonClicked = true

            SetupPageType.connectWiFi,
            SetupPageType.cameraDiscoveryFailed,
            ->
                PreferencesManagerProvider.getPreferencesManager().isDismissWifi5GhzSetupButtonClicked = true

            null -> {}

            else -> throw IllegalStateException("Unexpected setupPageType value $setupPageType")
        }
        return super.getSecondaryActionSetupPageModel()
    }

    override fun getProductType(): ProductType {
        return ProductType.pro5
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters? {
        // Restricts discovery to the single model string given, with the token from the
        // constructor.
        return DiscoveryCallParameters(setOf("VMC4060A"), discoveryToken)
    }

    /**
     * Dispatches on the current page type. Only the pairing path receives the callback, and it
     * calls it only when the pairing requests throw; the Wi-Fi path never calls it.
     */
    override fun startDiscovery(callback: OperationCallback?) {
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.cameraDiscovery -> setWifiCredential()
            SetupPageType.pairingSecurityHub -> paringPro5WithSecurityHub(
                callback
            )
            else -> {}
        }
    }

    /**
     * Only connectWiFi has a key; every other type is logged and gets an empty string.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String {
        when (setupPageType) {
            SetupPageType.connectWiFi -> return "connectNetwork"
            else -> {}
        }
        ArloLog.d(TAG, "unsupported type: $setupPageType")
        return ""
    }

    override fun shouldDelayDiscovery(): Boolean {
        return true
    }

    override fun onBack() {
        // Cancels the running listeners and requests, so a pending notification or timeout cannot
        // call onNext after the user has gone back.
        scope.coroutineContext.cancelChildren()

        val setupPageType = currentSetupPageModel?.setupPageType
        // Both listed types are no-ops; any other type is only logged before super.onBack runs.
        when (setupPageType) {
            SetupPageType.connectWiFi -> {}
            SetupPageType.startDiscovery -> {}
            else -> ArloLog.d(TAG, "unsupported type: $setupPageType")
        }
        super.onBack()
    }

    /**
     * Built here instead of through the factory; its KB URL comes from the device description
     * under the "secureLink" key.
     */
    override fun getTipTextActionSetupPageModel(): SetupPageModel {
        return SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_having_trouble))
            .setKbArticleUrl(deviceDescription.getKbArticleUrl("secureLink"))
            .create()
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.pro5)
    }

    /**
     * Start to set Camera wifi credential and listener for its 5Ghz connection status
     */
    private fun setWifiCredential() {
        // A missing camera throws here, whereas the pairing path only logs.
        if (cameraInfo != null) {
            // A restart after a pause drops the earlier listener, so only one can advance the flow.
            scope.coroutineContext.cancelChildren()
            // Captured by the collector, so a 5GHz report that arrives after success neither
            // reparses the properties nor calls onNext a second time.
            var isWifiSetupCompleted = false
            scope.launch {
                // listening for the shared basestation wifi info change
                val timeout = withTimeoutOrNull(
                    TimeUnit.MINUTES.toMillis(SET_WIFI_CREDENTIAL_TIMEOUT_MINUTES)
                ) {
                    // Listens to every notification for the camera's device id but keeps only
                    // Basestation ones. requireNotNull throws inside the coroutine if the id is
                    // null.
                    DeviceNotificationManager.getDeviceNotifications(requireNotNull(cameraInfo.deviceId))
                        .filter { it.resourceType == DeviceResource.Basestation }
                        .collect {
                            // Until 5GHz is reported, each basestation notification overwrites the
                            // result, so the latest band reported decides success.
                            if (isWifiSetupCompleted) return@collect
                            // The band is read from the camera's parent basestation state, not
                            // from the notification payload.
                            isSetWifiCredentialSuccess =
                                cameraInfo.parentBasestation.wifiData?.wifiBandType == WifiBandType.CONNECTED_TO_5GHZ
                            // When Camera 5Ghz connected,
                            // update the camera's connectivity from its basestation
                            if (isSetWifiCredentialSuccess == true) {
                                // Wraps the basestation's connectivity JSON as {"connectivity": [
                                // ... ]}, so parsePropertiesJsonObject updates the camera the same
                                // way as a property update.
                                val properties =
                                    JSONObject().put(
                                        "connectivity",
                                        JSONArray().put(cameraInfo.parentBasestation.wifiData?.connectivityJson)
                                    )
                                cameraInfo.parsePropertiesJsonObject(properties)
                                isWifiSetupCompleted = true
                                // The collector keeps running until the minute is up, but
                                // isWifiSetupCompleted skips later notifications. At timeout the
                                // flag is true, so no second onNext follows.
                                super.onNext()
                            }
                        }
                }
                // withTimeoutOrNull returns null only when the minute runs out. If the
                // notification flow completes earlier, the block returns Unit and this branch does
                // not run.
                if (timeout == null) {
                    ArloLog.d(TAG, "set wifi credential time out $isSetWifiCredentialSuccess")
                    // The flow advances on timeout unless a notification reported a 5GHz band.
                    // With no basestation notification, the value stays null and the flow
                    // advances to the failed page.
                    if (isSetWifiCredentialSuccess != true)
                        super.onNext()
                }
            }

            // Runs alongside the listener. A failure is only logged, so the next page is decided
            // by the listener and its timeout, not by this request.
            scope.launch {
                try {
                    // Set Camera 5Ghz wifi credential
                    Set5GhzWifiCredentialInteractor(cameraInfo, ssid!!, passphrase!!).invoke()
                } catch (exception: Exception) {
                    ArloLog.e(TAG, "Failed set 5Ghz Wifi Credential", exception)
                }
            }

        } else {
            throw Exception("No Camera Info found")
        }
    }

    /**
     * Start to pair Camera with SecurityHub and listener for its Arlo RF connection status
     */
    private fun paringPro5WithSecurityHub(callback: OperationCallback?) {
        // Returns without calling the callback or onNext, so the pairing page stays where it is.
        if (cameraInfo == null || securityHubDevice == null) {
            ArloLog.d(TAG, "Camera Info and Security Hub Info must not be null for pairing ")
        } else {
            // shared by the status listener and the pairing request so only one of them completes the pairing
            var isPairingCompleted = false

            // Unlike the Wi-Fi listener, this one does not filter by resource type; it reads the
            // camera's RF state on every notification for two minutes.
            scope.launch {
                // listening for Pro5 Arlo RF status
                // contains timeout check
                val timeout = withTimeoutOrNull(
                    TimeUnit.MINUTES.toMillis(PAIR_TO_SECURITY_HUB_TIMEOUT_MINUTES)
                ) {
                    DeviceNotificationManager.getDeviceNotifications(requireNotNull(cameraInfo.deviceId))
                        .collect {
                            when (val arloRFState = cameraInfo.arloRFState) {
                                ArloRFState.ISPCM_ARF_PAIR_SUCCESS,
                                ArloRFState.ISPCM_IF_EVT_PAIRING_SUCCESS,
                                    -> {
                                    // Both checks ensure that only the first success advances the
                                    // wizard and that nothing advances after the timeout or
                                    // request-failure path has completed.
                                    if (isPairArloRFSuccess != true && !isPairingCompleted) {
                                        isPairingCompleted = true
                                        isPairArloRFSuccess = true
                                        super.onNext()
                                    }
                                }

                                // A failure only records false and does not advance. The wizard
                                // waits for the timeout or a failed request, and a later success
                                // state can still overwrite the flag with true and advance.
                                ArloRFState.ISPCM_ARF_PAIR_FAIL ->
                                    isPairArloRFSuccess = false

                                else ->
                                    ArloLog.d(TAG, "unsupported state: $arloRFState")
                            }
                        }
                }
                // At timeout the flag is null or false unless a success arrived, so
                // getNextSetupPageModel picks the failed page.
                if (timeout == null) {
                    ArloLog.d(TAG, "pairing security hub time out $isPairArloRFSuccess")
                    if (isPairArloRFSuccess != true && !isPairingCompleted) {
                        isPairingCompleted = true
                        super.onNext()
                    }
                }
            }

            // coroutineScope ties the two requests together: if either throws, the other is
            // cancelled and the exception reaches the catch. Success is only logged; advancing is
            // left to the status listener.
            scope.launch {
                // sending pairing requests to the camera and the security hub
                try {
                    coroutineScope {
                        val pairingJobs = listOf(
                            async {
                                InitiatePairingOnClientInteractor(
                                    cameraInfo as ArloSmartDevice
                                ).invoke()
                            },

                            async {
                                InitiatePairingOnHubInteractor(
                                    securityHubDevice as GatewayArloSmartDevice
                                ).invoke()
                            }
                        )

                        pairingJobs.awaitAll()
                        ArloLog.d(TAG, "pairing security hub success")
                    }

                } catch (exception: Exception) {
                    ArloLog.e(TAG, "pairing security hub failed")

                    // Reports failure to the callback with an empty message and advances, unless
                    // the listener already completed. The flag is then null or false, so the
                    // failed page follows.
                    if (isPairArloRFSuccess != true && !isPairingCompleted) {
                        isPairingCompleted = true
                        callback?.onComplete(false, "")
                        super.onNext()
                    }
                }
            }
        }
    }

    /**
     * Cancels the whole scope, unlike onBack, so later launches on this instance do not run.
     */
    override fun onInterrupted() {
        if (scope.isActive)
            scope.cancel()
        super.onInterrupted()
    }

    companion object {
        /**
         * The listeners convert these with TimeUnit.MINUTES.toMillis: 1 gives 60000 ms for the
         * credential step and 2 gives 120000 ms for pairing.
         */
        private const val SET_WIFI_CREDENTIAL_TIMEOUT_MINUTES = 1L
        private const val PAIR_TO_SECURITY_HUB_TIMEOUT_MINUTES = 2L
        const val USER_ONBOARD_STATE = "com.lansalor.app.USER_ONBOARD_STATE"
    }
}
