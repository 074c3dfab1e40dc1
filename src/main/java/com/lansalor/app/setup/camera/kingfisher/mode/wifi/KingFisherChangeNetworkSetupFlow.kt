/*
 * Moves an existing camera onto a new 2.4 GHz Wi-Fi network by walking these pages in order:
 * enable Wi-Fi, password, press sync, blinking blue LED, QR code, then discovery. From discovery
 * the flow goes to the finish page or to a failed page, and the failed page leads back to press
 * sync. A QR code built from the entered SSID and password is shown to the camera.
 * CameraChangeNetworkController then waits for the camera to join that SSID. Its stored result
 * decides which page follows discovery. qrIndex, read from the base flow, picks between variants
 * of the sync, LED and QR pages.
 */
package com.lansalor.app.setup.camera.kingfisher.mode.wifi

import android.content.res.Resources
import android.graphics.Bitmap
import com.lansalor.app.R
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.kingfisher.KingfisherSetupPageModelFactory
import com.lansalor.app.setup.discovery.CameraChangeNetworkController
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.QRCodeCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval
import com.lansalor.app.utils.qrcode.QRCodeGenerator
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.enums.SetupPageType.blinkingBlue
import com.lansalor.devices.setup.enums.SetupPageType.cameraDiscovery
import com.lansalor.devices.setup.enums.SetupPageType.cameraDiscoveryFailed
import com.lansalor.devices.setup.enums.SetupPageType.cameraPressSync
import com.lansalor.devices.setup.enums.SetupPageType.connectWiFi
import com.lansalor.devices.setup.enums.SetupPageType.finish
import com.lansalor.devices.setup.enums.SetupPageType.help
import com.lansalor.devices.setup.enums.SetupPageType.showQRCode
import com.lansalor.devices.setup.enums.SetupPageType.wifiPassword
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

class KingFisherChangeNetworkSetupFlow(resources: Resources,
        setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler, cameraUniqueId: String)
    : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {

    private val factory = KingfisherSetupPageModelFactory(resources)
    /**
     * Resolved from the unique id when the flow is built. Later steps read its uniqueId,
     * deviceName and Wi-Fi state.
     */
    private var cameraInfo: CameraInfo = (DeviceUtils.getInstance().getCameraByUniqueId(cameraUniqueId))
    /**
     * Shared state across the flow: startDiscovery starts the wait, stopDiscovery cancels it, and
     * getNextSetupPageModel reads changeNetworkResult once discovery advances.
     */
    private val changeNetworkController = CameraChangeNetworkController()

    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        return WifiFrequencyInterval.MHz2400
    }

    override fun getProductType(): ProductType {
        return ProductType.kingfisher
    }

    override fun startDiscovery(callback: OperationCallback?) {
        // Copies the current SSID, so the wait targets the value in effect when discovery starts.
        val ssid: String = ssid
        // When the wait calls back, onNext moves on from the discovery page. getNextSetupPageModel
        // then checks changeNetworkResult to choose finish or failed.
        changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, ssid) {
            onNext()
        }
        // Completion is reported at once, before the camera has joined; the real outcome arrives
        // only through the wait's callback.
        callback?.onComplete(true, null)
    }

    override fun stopDiscovery(callback: OperationCallback?) {
        changeNetworkController.cancel()
        callback?.onComplete(true, null)
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }

    /**
     * Only the camera's unique id is carried into discovery.
     */
    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(cameraInfo.uniqueId)
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createEnableWifiSetupPageModel(connectWiFi)
    }

    override fun getNextSetupPageModel(): SetupPageModel {
        // A null or unlisted current page falls through to the base flow's next page.
        return when (currentSetupPageModel?.setupPageType) {
            connectWiFi -> {
                factory.createConnectWifiSetupPageModel(wifiPassword)
            }
            wifiPassword, cameraDiscoveryFailed -> {
                factory.createPressSyncButtonPageModel(cameraPressSync)
            }
            cameraPressSync -> {
                // With qrIndex 0 the factory receives an explicit false; any other index uses the
                // factory's default.
                if (qrIndex == 0) {
                    factory.createBlinkingBlueLEDPageModel(blinkingBlue, false)
                } else {
                    factory.createBlinkingBlueLEDPageModel(blinkingBlue)
                }
            }
            blinkingBlue -> {
                if (qrIndex == 0) {
                    factory.createScanWifiSetupPageModel(showQRCode, false)
                } else {
                    factory.createScanWifiSetupPageModel(showQRCode)
                }
            }
            showQRCode -> {
                // With qrIndex 0 the QR page loops back to press sync, giving the cycle sync,
                // LED(false), QR(false), sync. Only a nonzero index reaches discovery.
                if (qrIndex != 0) {
                    factory.createCameraDiscoverySetupPageModel(cameraDiscovery)
                } else {
                    factory.createPressSyncButtonPageModel(cameraPressSync)
                }
            }
            cameraDiscovery -> {
                // Only Success leads to the finish page, which shows the device name and the new
                // SSID; deviceName!! throws if the name is null. Any other result goes to the
                // failed page, and its next page is press sync again.
                if (changeNetworkController.changeNetworkResult == CameraChangeNetworkController.ChangeNetworkResult.Success) {
                    factory.createConnectedToNetworkSetupPageModel(finish, cameraInfo.deviceName!!, ssid)
                } else {
                    factory.createDiscoveryFailedWifiSetupPageModel(cameraDiscoveryFailed)
                }
            }
            else -> super.getNextSetupPageModel()
        }
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        // With no current page the base flow answers. A page type not listed here throws
        // IllegalStateException, so any new page with a secondary action must be added to this
        // when.
        return currentSetupPageModel?.setupPageType?.let { setupPageType ->
            when (setupPageType) {
                connectWiFi -> {
                    factory.createHelpSetupPageModel(help, deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType)))
                }
                cameraDiscoveryFailed -> {
                    factory.createHelpSetupPageModel(help, deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType)))
                }
                blinkingBlue -> {
                    // On the LED page the secondary action steps back to the press-sync page
                    // rather than opening help.
                    factory.createPressSyncButtonPageModel(cameraPressSync)
                }
                showQRCode -> {
                    factory.createHelpSetupPageModel(help, deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType)))
                }
                else -> throw IllegalStateException("Unexpected setupPageType value $setupPageType")
            }
        } ?: super.getSecondaryActionSetupPageModel()

    }

    /**
     * The help pages above use these keys to build article URLs. Every other page gets null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        return when (setupPageType) {
            connectWiFi -> "connectNetwork"
            cameraDiscoveryFailed -> "deviceNotFound"
            showQRCode -> "cantHearChime"
            else -> null
        }
    }

    override fun onDiscoveryFinished(devices: MutableSet<GatewayArloSmartDevice>) {
        // Fetches the device again before passing the result on, so the SSID check uses fresh
        // Wi-Fi state.
        DevicesFetcher.callGetDevice(cameraInfo.uniqueId) { success, _, _ ->
            if (success) {
                if (cameraInfo.getWifiState()?.getSsid() == ssid) {
                    ArloLog.d(TAG, "Device successfully changed network")
                } else {
                    ArloLog.w(TAG, "Failed to find matching SSID. Expected ${ssid}, Actual ${cameraInfo.getWifiState()?.getSsid()}")
                    // On an SSID mismatch the set is emptied, so the base class receives no
                    // devices.
                    devices.clear()
                }
            } else {
                // A failed fetch leaves the set unchanged.
                ArloLog.w(TAG, "Getting device on discovery finish failed.")
            }
            // Runs inside the fetch callback for every outcome, so the base handling always
            // follows the fetch.
            super.onDiscoveryFinished(devices)
        }
    }

    override fun getQRCode(callback: QRCodeCallback) {
        // Builds the QR code from the entered SSID and password at the size of the
        // qr_code_image_size dimension. The one-bitmap and many-bitmap results both reach the
        // caller as a list.
        QRCodeGenerator(resources, R.dimen.qr_code_image_size)
            .generateChangeWifiQRCodeForLteDevice(ssid, password, object : QRCodeGenerator.QRCodeGeneratorCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    callback.onQRCodeReady(listOf(bitmap))
                }

                override fun onSuccess(arrBitmap: Array<Bitmap>) {
                    callback.onQRCodeReady(listOf(*arrBitmap))
                }

                override fun onFail() {
                    // The failure is only logged; QRCodeCallback is not called, so the caller
                    // receives no image.
                    ArloLog.e(TAG, "Failed to create QR codes")
                }
            })
    }
}
