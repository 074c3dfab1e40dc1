/*
 * Moves a camera onto a Wi-Fi network as a fixed page sequence: enable Wi-Fi, password, press
 * sync, QR code and discovery. Discovery leads either to a connected page or to a discovery-failed
 * page that restarts the sequence. Pages come from Pro4ApModeSetupPageModelFactory and are chosen
 * by the type of the current page. startDiscovery has CameraChangeNetworkController wait for the
 * camera to join the SSID and calls onNext when it reports. The result the controller stores then
 * decides which branch follows cameraDiscovery.
 */
package com.lansalor.app.setup.camera.pro4.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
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

class Pro4ChangeNetworkSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    cameraUniqueId: String?,
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {
    private val setupPageModelFactory = Pro4ApModeSetupPageModelFactory(resources)
    private val changeNetworkController = CameraChangeNetworkController()
    /**
     * Resolved once at construction; discovery parameters and the device name on the finish page
     * both read this same object.
     */
    private val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(cameraUniqueId)

    override fun getProductType(): ProductType {
        return ProductType.pro4
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        // Uses the generic cameras description rather than ProductType.pro4, so the help article
        // URLs come from that entry.
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras)
    }

    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        return WifiFrequencyInterval.MHz2400
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return setupPageModelFactory.createEnableWifiSetupPageModel(SetupPageType.connectWiFi)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // Example: when the current page is cameraPressSync, the next page is showQRCode. A null
        // current page, or any type not listed, falls through to the superclass.
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi -> setupPageModelFactory
                .createConnectWifiSetupPageModel(SetupPageType.wifiPassword)

            SetupPageType.wifiPassword -> setupPageModelFactory
                .createPressSyncSetupPageModel(SetupPageType.cameraPressSync)

            SetupPageType.cameraPressSync -> setupPageModelFactory
                .createScanWifiSetupPageModel(SetupPageType.showQRCode)

            SetupPageType.showQRCode -> setupPageModelFactory
                .createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)

            SetupPageType.cameraDiscovery ->
                if (changeNetworkController.changeNetworkResult ==
                    CameraChangeNetworkController.ChangeNetworkResult.Success) {
                    // The !! throws NullPointerException if the camera has no device name, so this
                    // branch requires cameraInfo to carry one.
                    val deviceName = cameraInfo.deviceName!!
                    val ssid = getSsid()
                    setupPageModelFactory
                        .createConnectedToNetworkSetupPageModel(
                            SetupPageType.finish,
                            deviceName,
                            ssid,
                        )
                } else {
                    setupPageModelFactory
                        .createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                }

            // Returns to the enable-Wi-Fi page of type connectWiFi, so the whole sequence repeats.
            SetupPageType.cameraDiscoveryFailed -> getInitialSetupPageModel()

            // Returning null ends the sequence.
            SetupPageType.finish -> null

            else -> super.getNextSetupPageModel()
        }
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        return when (val setupPageType = currentSetupPageModel?.setupPageType) {
            // Only these three pages open a help page, and its URL is keyed by getKbArticleKey.
            // For example, showQRCode maps to cantHearChime. cameraPressSync has a key but is
            // handled by the superclass here.
            SetupPageType.connectWiFi,
            SetupPageType.showQRCode,
            SetupPageType.cameraDiscoveryFailed,
            -> {
                setupPageModelFactory
                    .createHelpSetupPageModel(
                        SetupPageType.help,
                        getDeviceDescription().getKbArticleUrl(getKbArticleKey(setupPageType)),
                    )
            }

            else -> super.getSecondaryActionSetupPageModel()
        }
    }

    override fun startDiscovery(callback: OperationCallback?) {
        val ssid = getSsid()
        // The lambda calls onNext once the controller reports. The cameraDiscovery branch of
        // getNextSetupPageModel then reads changeNetworkResult.
        changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, ssid) {
            onNext()
        }
        // Reports success as soon as the wait has started, before the camera has connected.
        callback?.onComplete(true, null)
    }

    override fun stopDiscovery(callback: OperationCallback?) {
        // Cancels the pending wait before reporting completion.
        changeNetworkController.cancel()
        callback?.onComplete(true, null)
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // Discovery targets the camera resolved at construction, identified by its unique id.
        return DiscoveryCallParameters(cameraInfo.uniqueId)
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String {
        return when (setupPageType) {
            SetupPageType.connectWiFi -> "connectNetwork"
            SetupPageType.cameraPressSync -> "syncHub"
            SetupPageType.cameraDiscoveryFailed -> "troubleshootSync"
            SetupPageType.showQRCode -> "cantHearChime"
            else -> {
                super.getKbArticleKey(setupPageType)
            }
        }
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }
}
