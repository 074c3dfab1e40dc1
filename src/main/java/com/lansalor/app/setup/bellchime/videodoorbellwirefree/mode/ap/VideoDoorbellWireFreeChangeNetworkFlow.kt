/*
 * Moves a wire-free video doorbell onto a different Wi-Fi network, built on the Wi-Fi device flow
 * base class. getNextSetupPageModel chooses each page from the current page type, and a page-model
 * factory builds it: Wi-Fi choice, then password, mounting plate removal, sync, QR code and
 * discovery. Discovery hands the camera and SSID to a change-network controller. The controller's
 * callback advances the flow, and its stored result later picks the success or failure page. The
 * camera is looked up once by its unique id when the flow is created.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeApModeSetupPageModelFactory
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.getVideoDoorbellWirefreeKbArticleKey
import com.lansalor.app.setup.discovery.CameraChangeNetworkController
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import kotlin.NotImplementedError

class VideoDoorbellWireFreeChangeNetworkFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    uniqueId: String?,
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {

    /**
     * The flow starts at Wi-Fi selection, and the discovery-failed page also leads back here to
     * retry.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createConnectWifiSetupPageModel(SetupPageType.connectWiFi)
    }

    private val factory = VideoDoorbellWireFreeApModeSetupPageModelFactory(resources)

    /**
     * The callback reports success at once, before the camera has joined the network; the flow
     * moves on only when the controller's lambda calls onNext.
     */
    override fun startDiscovery(callback: OperationCallback?) {
        changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, getSsid()) {
            onNext()
        }
        callback?.onComplete(true, null)
    }

    /**
     * Cancelling the controller ends the wait begun in startDiscovery, and success is reported
     * whatever state the wait was in.
     */
    override fun stopDiscovery(callback: OperationCallback?) {
        changeNetworkController.cancel()
        callback?.onComplete(true, null)
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // Throws if no camera matched the unique id given to the constructor.
        return DiscoveryCallParameters(cameraInfo!!.uniqueId)
    }

    /**
     * A branch that yields null (the finish page, or no current page) falls through the elvis to
     * the base class's next-page logic; unlisted page types throw.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi -> factory.createWifiPasswordSetupPageModel(
                SetupPageType.wifiPassword
            )
            SetupPageType.wifiPassword -> factory.createRemoveMountingPlateSetupPageModel(
                SetupPageType.removeMountingPlate
            )
            SetupPageType.removeMountingPlate -> factory.createCameraSyncWithPinSetupPageModel(
                SetupPageType.pressSync
            )

            SetupPageType.pressSync -> factory.createShowQRCodeSetupPageModel(
                SetupPageType.showQRCode
            )

            SetupPageType.showQRCode -> factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
            SetupPageType.cameraDiscovery -> {
                // This reads the result the controller kept after discovery, and anything other
                // than Success leads to the failure page.
                if (changeNetworkController.changeNetworkResult == CameraChangeNetworkController.ChangeNetworkResult.Success) {
                    // Throws if the camera has no device name.
                    factory.createConnectedToNetworkSetupPageModel(
                        SetupPageType.finish, cameraInfo.deviceName!!, getSsid()
                    )
                } else {
                    factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                }
            }
            // A failed discovery restarts at Wi-Fi selection instead of ending the flow.
            SetupPageType.cameraDiscoveryFailed -> getInitialSetupPageModel()
            SetupPageType.finish -> null
            null -> null
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        } ?: super.getNextSetupPageModel()
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        // The help page links the KB article chosen for the current page type, and a null page
        // type defers to the base class.
        return when (val message = currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi, SetupPageType.showQRCode, SetupPageType.cameraDiscoveryFailed ->
                factory.createHelpSetupPageModel(
                    SetupPageType.help,
                    deviceDescription.getKbArticleUrl(getKbArticleKey(message))
                )
            // NotImplementedError is an Error, not an Exception, so handlers that catch Exception
            // will not intercept it.
            SetupPageType.wifiPassword, SetupPageType.pressSync, SetupPageType.cameraDiscovery -> throw NotImplementedError("Secondary action for $message is not implemented")
            null -> null
            else -> throw IllegalStateException("Unexpected setupPageType value $message")
        } ?: super.getSecondaryActionSetupPageModel()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        return getVideoDoorbellWirefreeKbArticleKey(setupPageType)
    }

    /**
     * One controller is shared by startDiscovery, stopDiscovery and the cameraDiscovery branch, so
     * the outcome of a discovery run is still there when the next page is chosen.
     */
    private val changeNetworkController = CameraChangeNetworkController()
    /**
     * The camera reference is fixed at construction.
     */
    private val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree)
    }

    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        // The doorbell needs the 2.4 GHz band.
        return WifiFrequencyInterval.MHz2400
    }

    /**
     * Discovery starts without a delay.
     */
    override fun shouldDelayDiscovery(): Boolean = false

    override fun getProductType(): ProductType = ProductType.videoDoorbellWireFree
}
