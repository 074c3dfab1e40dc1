/*
 * Runs a page-by-page wizard that moves an existing camera, looked up once by its unique id, onto
 * another Wi-Fi network. getNextSetupPageModel steps from connectWiFi through wifiPassword,
 * pressSync and showQRCode to cameraDiscovery and then finish, and the factory builds each page.
 * startDiscovery passes the camera and the chosen SSID to a CameraChangeNetworkController. The
 * controller's callback calls onNext, and the controller's stored result then picks the success or
 * failure finish page. stopDiscovery cancels that wait, and the secondary action opens help pages
 * keyed per page by getKbArticleKey.
 */
package com.lansalor.app.setup.camera.roadrunner.mode.ap

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.roadrunner.RoadRunnerSetupPageModelFactory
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

open class RoadRunnerChangeNetworkFlow(
    resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler,
    uniqueId: String?
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {

    /**
     * Declared open so a subclass can supply another factory; every page in this flow is built by
     * it.
     */
    protected open val factory = RoadRunnerSetupPageModelFactory(resources)
    private val changeNetworkController = CameraChangeNetworkController()
    /**
     * Resolved once when the flow is constructed, so later steps all see the same camera:
     * discovery parameters, the controller wait and the success page's device name.
     */
    private val cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createEnableWifiSetupPageModel(SetupPageType.connectWiFi)
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance()
            .getDeviceDescription(ProductType.essentialCameraGroup)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // Each branch returns the page that follows the current one; finish and null fall through
        // to the base implementation.
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi -> {
                return factory.createConnectWifiSetupPageModel(SetupPageType.wifiPassword)
            }
            SetupPageType.wifiPassword -> {
                return factory.createCameraSyncPageModel(SetupPageType.pressSync)
            }
            SetupPageType.pressSync -> {
                return factory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
            }
            SetupPageType.showQRCode -> {
                return factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery, "VMC2030A")
            }
            SetupPageType.cameraDiscovery -> {
                // Read after the controller's callback has advanced the flow. Only Success yields
                // the connected page, built with the camera name and SSID; any other result gives
                // the failure page. Both carry the finish type.
                return if (changeNetworkController.changeNetworkResult == CameraChangeNetworkController.ChangeNetworkResult.Success) {
                    factory.createConnectedToNetworkSetupPageModel(SetupPageType.finish, cameraInfo.deviceName!!, getSsid())
                } else {
                    factory.createDiscoveryFailedSetupPageModel(SetupPageType.finish)
                }
            }
            SetupPageType.finish -> {
                // no more pages
            }
            null -> {
            }
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
        // Reached only from finish or when no page is current.
        return super.getNextSetupPageModel()
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        when (currentSetupPageModel?.setupPageType) {
            // Help exists only on these three pages. The URL comes from the page's knowledge-base
            // key; for example, connectWiFi maps to "connectNetwork".
            SetupPageType.connectWiFi, SetupPageType.finish, SetupPageType.showQRCode -> {
                return factory.createHelpSetupPageModel(SetupPageType.help, getDeviceDescription().getKbArticleUrl(getKbArticleKey(currentSetupPageModel!!.setupPageType)))
            }
            SetupPageType.wifiPassword,
            SetupPageType.pressSync,
            SetupPageType.cameraDiscovery -> {
                throw NotImplementedError("Secondary action for ${currentSetupPageModel!!.setupPageType} is not implemented")
            }
            null -> {
            }
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
        return super.getSecondaryActionSetupPageModel()
    }

    /**
     * wifiPassword, cameraDiscovery and any other page map to null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        return when (setupPageType) {
            SetupPageType.connectWiFi -> "connectNetwork"
            SetupPageType.pressSync -> "sync"
            SetupPageType.showQRCode -> "cantHearChime"
            SetupPageType.finish -> "deviceNotFound"
            else -> null
        }
    }

    override fun startDiscovery(callback: OperationCallback?) {
        // getSsid() must be non-null here. The callback reports completion at once, before the
        // camera has joined; the camera's arrival on the SSID is what triggers onNext.
        changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, getSsid()!!) { onNext() }
        callback?.onComplete(true, null)
    }

    override fun stopDiscovery(callback: OperationCallback?) {
        // Cancels the pending wait, so its callback should not advance the flow after discovery
        // stops.
        changeNetworkController.cancel()
        callback?.onComplete(true, null)
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters? {
        return DiscoveryCallParameters(cameraInfo.uniqueId)
    }

    /**
     * Restricts the network choice to the 2.4 GHz band.
     */
    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        return WifiFrequencyInterval.MHz2400
    }

    override fun getProductType(): ProductType {
        return ProductType.roadRunner
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }
}
