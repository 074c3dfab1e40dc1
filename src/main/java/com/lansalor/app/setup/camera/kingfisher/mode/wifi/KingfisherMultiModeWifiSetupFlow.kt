/*
 * Runs the Wi-Fi setup page sequence for a camera of product type kingfisher. It picks each next
 * page from the current page type, builds QR codes from the chosen SSID and password, and waits
 * for the camera to join that network. startDiscovery starts a wait on the change-network
 * controller that calls onNext once the camera is connected. getNextSetupPageModel then reads the
 * controller's result to choose the success or failure page. onDiscoveryFinished fetches the
 * device again and empties the discovered set when its SSID does not match, before handing the set
 * to the base class.
 */
package com.lansalor.app.setup.camera.kingfisher.mode.wifi

import android.content.res.Resources
import android.graphics.Bitmap
import com.lansalor.app.R
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.kingfisher.KingfisherSetupPageModelFactory
import com.lansalor.app.setup.camera.kingfisher.setShowConnectionCoachMarks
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
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

class KingfisherMultiModeWifiSetupFlow(
  uniqueId: String,
  resources: Resources,
  setupSessionModel: SetupSessionModel,
  setupFlowHandler: SetupFlowHandler
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {

  /**
   * Looked up once at construction by uniqueId. The same object supplies the discovery parameters,
   * the target of the connection wait and the SSID checked after discovery.
   */
  private var cameraInfo: CameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)

  /**
   * Shared state: startDiscovery starts its wait, stopDiscovery cancels it, and the
   * cameraDiscovery branch below reads its result.
   */
  private val changeNetworkController = CameraChangeNetworkController()
  private val factory = KingfisherSetupPageModelFactory(resources)

  override fun getProductType(): ProductType {
    return ProductType.kingfisher
  }

  override fun getInitialSetupPageModel(): SetupPageModel {
    return factory.createEnableWifiSetupPageModel(SetupPageType.connectWiFi)
  }

  override fun getNextSetupPageModel(): SetupPageModel {
    return when (currentSetupPageModel?.setupPageType) {
      SetupPageType.connectWiFi ->
        factory.createConnectWifiSetupPageModel(SetupPageType.wifiPassword)
      SetupPageType.wifiPassword ->
        factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
      SetupPageType.cameraPressSync ->
        if (qrIndex == 0) {
          factory.createBlinkingBlueLEDPageModel(SetupPageType.blinkingBlue, false)
        } else {
          factory.createBlinkingBlueLEDPageModel(SetupPageType.blinkingBlue)
        }
      SetupPageType.blinkingBlue ->
        if (qrIndex == 0) {
          factory.createScanWifiSetupPageModel(SetupPageType.showQRCode, false)
        } else {
          factory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
        }
      // When qrIndex is 0, the flow loops back to the press-sync page instead of moving to
      // discovery, so the sync, LED and QR pages repeat until qrIndex changes.
      SetupPageType.showQRCode ->
        if (qrIndex == 0) {
          factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
        } else {
          factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
        }
      SetupPageType.cameraDiscovery -> {
        // Any result other than Success leads to the failure page. On success, setup is marked
        // complete and coach marks are enabled before the success page is built.
        if (changeNetworkController.changeNetworkResult !=
          CameraChangeNetworkController.ChangeNetworkResult.Success) {
          factory.createDiscoveryFailedWifiSetupPageModel(SetupPageType.cameraDiscoveryFailed)
        } else {
          setupFlowHandler.setSuccessfullyCompletedSetup(true)
          setShowConnectionCoachMarks()
          factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
        }
      }
      SetupPageType.cameraDiscoveryFailed ->
        factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
      else -> super.getNextSetupPageModel()
    }
  }

  override fun getQRCode(callback: QRCodeCallback) {
    val generator = QRCodeGenerator(resources, R.dimen.qr_code_image_size)
    // Reads ssid once into a local so the generator receives a single value.
    val ssid = ssid
    generator.generateKingfisherQRCodePostOnboarding(ssid, password, object : QRCodeGenerator.QRCodeGeneratorCallback {
      override fun onSuccess(bitmap: Bitmap) {
        // A single bitmap is wrapped in a one-element list so that both success paths deliver a
        // List to the caller.
        callback.onQRCodeReady(listOf(bitmap))
      }

      override fun onSuccess(arrBitmap: Array<Bitmap>) {
        callback.onQRCodeReady(listOf(*arrBitmap))
      }

      override fun onFail() {
        // On failure, the error is only logged and callback.onQRCodeReady is not invoked.
        ArloLog.e(TAG, "Failed to create QR codes")
      }
    })
  }

  override fun getSecondaryActionSetupPageModel(): SetupPageModel {
      // Each listed page type yields a non-null page. A null page type gives null, which falls
      // through the elvis to the base class. Any other page type throws IllegalStateException
      // through error().
      return when (currentSetupPageModel?.setupPageType) {
        SetupPageType.connectWiFi ->
          factory.createHelpSetupPageModel(
            SetupPageType.help,
            deviceDescription.getKbArticleUrl(getKbArticleKey(SetupPageType.connectWiFi)))
        SetupPageType.blinkingBlue ->
          factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
        SetupPageType.showQRCode ->
          factory.createHelpSetupPageModel(
            SetupPageType.help,
            deviceDescription.getKbArticleUrl(getKbArticleKey(SetupPageType.showQRCode)))
        SetupPageType.cameraDiscoveryFailed ->
          factory.createHelpSetupPageModel(
            SetupPageType.help,
            deviceDescription.getKbArticleUrl(getKbArticleKey(SetupPageType.cameraDiscoveryFailed)))
        null -> null
        else ->
          error("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
      }
          ?: super.getSecondaryActionSetupPageModel()
  }

  override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
    // These keys are resolved to knowledge-base URLs by the secondary-action pages above; unlisted
    // page types map to null.
    return when (setupPageType) {
      SetupPageType.connectWiFi -> "connectNetwork"
      SetupPageType.showQRCode -> "cantHearChime"
      SetupPageType.cameraDiscoveryFailed -> "deviceNotFound"
      else -> null
    }
  }

  override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
    return DiscoveryCallParameters(cameraInfo.uniqueId)
  }

  override fun getWifiIntervalRequired(): WifiFrequencyInterval {
    // Only the 2.4 GHz interval is accepted for this camera.
    return WifiFrequencyInterval.MHz2400
  }

  // Moves on to the next page once the camera has connected to the selected SSID.
  override fun startDiscovery(callback: OperationCallback?) {
    // onNext runs from the controller's callback once the camera reports the selected SSID, which
    // advances to the cameraDiscovery branch of getNextSetupPageModel.
    changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, ssid) {
      onNext()
    }

    // Reports completion immediately with true, without waiting for the camera to connect.
    callback?.onComplete(true, null)
  }

    override fun stopDiscovery(callback: OperationCallback?) {
        // Cancels the controller's pending wait and then reports completion at once.
        changeNetworkController.cancel()
        callback?.onComplete(true, null)
    }

    override fun onDiscoveryFinished(devices: MutableSet<GatewayArloSmartDevice>) {
        // The base-class handling runs inside the fetch callback, so it happens only after the
        // fetch returns. If the fetch succeeds but the SSID differs, the set is cleared and the
        // base class receives an empty set. If the fetch fails, the failure is logged and the set
        // is passed on unchanged.
        DevicesFetcher.callGetDevice(cameraInfo.uniqueId) { success, _, _ ->
            if (success) {
                if (cameraInfo.wifiState?.ssid == ssid)
                    ArloLog.d(TAG, "Device successfully changed network")
                else {
                    ArloLog.w(TAG, "Failed to find matching SSID. Expected $ssid, Actual ${cameraInfo?.wifiState?.ssid}")
                    devices.clear()
                }
            } else
                ArloLog.w(TAG, "Getting device on discovery finish failed.")
            super.onDiscoveryFinished(devices)
        }
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }

}
