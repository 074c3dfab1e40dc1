/*
 * Runs a change-network setup for a known camera: pages gather Wi-Fi details, the camera joins the
 * chosen SSID, then the flow waits for it and shows success or failure. getNextSetupPageModel
 * picks each page from the current page type. At the cameraDiscovery step it reads the result held
 * by changeNetworkController, which startDiscovery arms and stopDiscovery cancels. cameraInfo is
 * looked up once by unique id and supplies the name, the wait target and the discovery parameters.
 * Help pages turn getKbArticleKey keys into article URLs.
 */
package com.lansalor.app.setup.camera.pro5.mode.ap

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

class Pro5ChangeNetworkSetupFlow(
        resources: Resources,
        setupSessionModel: SetupSessionModel,
        setupFlowHandler: SetupFlowHandler,
        cameraUniqueId: String?) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {
    private val setupPageModelFactory: Pro5ApModeSetupPageModelFactory = Pro5ApModeSetupPageModelFactory(resources)
    private val changeNetworkController: CameraChangeNetworkController = CameraChangeNetworkController()

    override fun getProductType(): ProductType {
        return ProductType.pro5
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras)
    }

    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        return WifiFrequencyInterval.MHz2400
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }

    /**
     * Initialised after the factory and controller, in declaration order, from the constructor's
     * cameraUniqueId. The same camera object is used for the rest of the flow.
     */
    private val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(cameraUniqueId)

    override fun getInitialSetupPageModel(): SetupPageModel? {
        return setupPageModelFactory.createEnableWifiSetupPageModel(SetupPageType.connectWiFi)
    }

    /**
     * Page order is connectWiFi, wifiPassword, cameraPressSync, showQRCode, cameraDiscovery, then
     * finish on success or cameraDiscoveryFailed otherwise. finish yields null, which ends the
     * sequence, and unlisted types defer to the parent.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.finish -> null
            SetupPageType.connectWiFi ->
                setupPageModelFactory.createConnectWifiSetupPageModel(SetupPageType.wifiPassword)
            SetupPageType.wifiPassword ->
                setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)
            SetupPageType.cameraPressSync ->
                setupPageModelFactory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
            SetupPageType.showQRCode ->
                setupPageModelFactory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
            SetupPageType.cameraDiscovery ->
                if (changeNetworkController.changeNetworkResult == CameraChangeNetworkController.ChangeNetworkResult.Success)
                    // deviceName must be non-null here, or !! throws.
                    setupPageModelFactory.createConnectedToNetworkSetupPageModel(SetupPageType.finish, cameraInfo.deviceName!!, ssid)
                else
                    setupPageModelFactory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
            // A failed attempt restarts from the first page rather than ending the flow.
            SetupPageType.cameraDiscoveryFailed ->
                initialSetupPageModel
            else -> super.getNextSetupPageModel()
        }
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        return when (currentSetupPageModel?.setupPageType) {
            // Only these three page types get a help page. Its URL comes from the key mapped below
            // and the generic cameras device description.
            SetupPageType.connectWiFi, SetupPageType.showQRCode, SetupPageType.cameraDiscoveryFailed ->
                setupPageModelFactory.createHelpSetupPageModel(SetupPageType.help, deviceDescription.getKbArticleUrl(getKbArticleKey(currentSetupPageModel?.setupPageType)))
            else -> super.getSecondaryActionSetupPageModel()
        }
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        return when (setupPageType) {
            SetupPageType.connectWiFi -> "connectNetwork"
            SetupPageType.cameraPressSync -> "syncHub"
            SetupPageType.showQRCode -> "cantHearChime"
            SetupPageType.cameraDiscoveryFailed -> "troubleshootSync"
            else -> super.getKbArticleKey(setupPageType)
        }
    }

    override fun startDiscovery(callback: OperationCallback?) {
        // Advances the flow once the camera has joined the selected network
        changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, ssid) {
            onNext()
        }
        // Success is reported at once, before the camera has connected; the page advance comes
        // later, from the wait's callback.
        callback?.onComplete(true, null)
    }

    override fun stopDiscovery(callback: OperationCallback?) {
        // Cancels the wait armed in startDiscovery before reporting success.
        changeNetworkController.cancel()
        callback?.onComplete(true, null)
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(cameraInfo.uniqueId)
    }
}
