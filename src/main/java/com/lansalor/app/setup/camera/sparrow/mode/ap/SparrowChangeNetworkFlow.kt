/*
 * Steps a user through moving an existing camera onto a different Wi-Fi network. The pages run in
 * a fixed order: connect Wi-Fi, password, press sync, show QR code, camera discovery, then a
 * finish page that reports success or failure. The camera record looked up from uniqueId is used
 * by discovery, the success page and the discovery call parameters. startDiscovery has the
 * controller wait for that camera to join the chosen ssid and then calls onNext. The
 * cameraDiscovery step reads the controller's result, so discovery has to run before that step is
 * taken.
 */
package com.lansalor.app.setup.camera.sparrow.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.sparrow.SparrowSetupPageModelFactory
import com.lansalor.app.setup.discovery.CameraChangeNetworkController
import com.lansalor.app.setup.discovery.CameraChangeNetworkController.ChangeNetworkResult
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

class SparrowChangeNetworkFlow(
  resources: Resources,
  setupSessionModel: SetupSessionModel,
  setupFlowHandler: SetupFlowHandler,
  uniqueId: String?
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {

  /**
   * Builds every page model this flow returns, using the given resources for its content.
   */
  private val factory =
    SparrowSetupPageModelFactory(resources)
  /**
   * Holds the result of waiting for the camera to connect, which the cameraDiscovery step reads
   * later.
   */
  private val changeNetworkController = CameraChangeNetworkController()
  /**
   * The camera is looked up once, when the flow is built, so every later step works on that same
   * record.
   */
  private val cameraInfo =
    DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)

  override fun getInitialSetupPageModel(): SetupPageModel {
    return factory.createEnableWifiSetupPageModel(
      SetupPageType.connectWiFi
    )
  }

  override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
    return DeviceSupport.getInstance()
      .getDeviceDescription(ProductType.essentialCameraGroup)
  }

  override fun getNextSetupPageModel(): SetupPageModel? {
    // With no current page, the base class picks the next page.
    val setupPageType = currentSetupPageModel?.setupPageType ?: return super.getNextSetupPageModel()
    val nextSetupPageModel = when (setupPageType) {
      SetupPageType.connectWiFi -> {
        factory.createWifiPasswordSetupPageModel(SetupPageType.wifiPassword)
      }
      SetupPageType.wifiPassword -> {
        factory.createCameraSyncChangeNetworkSetupPageModel(SetupPageType.pressSync)
      }
      SetupPageType.pressSync -> {
        factory.createShowQRCodeSetupPageModel(SetupPageType.showQRCode)
      }
      SetupPageType.showQRCode -> {
        // The model string is passed to the discovery page unchanged.
        factory.createCameraDiscoverySetupPageModel(
          SetupPageType.cameraDiscovery,
          "VMC2040A"
        )
      }
      SetupPageType.cameraDiscovery -> {
        // This is an identity comparison with Success, so any other value, including no result
        // yet, leads to the failure page. Both outcomes use the finish type, so the step after
        // them returns null.
        if (changeNetworkController.changeNetworkResult === ChangeNetworkResult.Success) {
          factory.createConnectedToNetworkSetupPageModel(
            SetupPageType.finish,
            cameraInfo.deviceName!!,
            ssid
          )
        } else {
          factory.createDiscoveryFailedSetupPageModel(SetupPageType.finish)
        }
      }
      SetupPageType.finish -> {
        null
      }
      else -> throw IllegalStateException("Unexpected setupPageType value " + currentSetupPageModel?.setupPageType)
    }
    // A null from the finish step falls through to the base class.
    return nextSetupPageModel ?: super.getNextSetupPageModel()
  }

  override fun getSecondaryActionSetupPageModel(): SetupPageModel {
    val setupPageType =
      currentSetupPageModel?.setupPageType ?: return super.getSecondaryActionSetupPageModel()
    val nextSetupPageModel = when (setupPageType) {
      SetupPageType.connectWiFi -> {
        factory.createHelpSetupPageModel(
          SetupPageType.help,
          deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType))
        )
      }
      // These pages have no secondary action in this flow.
      SetupPageType.wifiPassword, SetupPageType.pressSync, SetupPageType.cameraDiscovery -> {
        throw NotImplementedError("Secondary action for $setupPageType is not implemented")
      }
      SetupPageType.showQRCode -> {
        factory.createHelpSetupPageModel(
          SetupPageType.help,
          deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType))
        )
      }
      // The help link on the finish page always uses the cameraDiscoveryFailed key, even after a
      // successful change.
      SetupPageType.finish -> {
        factory.createHelpSetupPageModel(
          SetupPageType.help,
          deviceDescription.getKbArticleUrl(getKbArticleKey(SetupPageType.cameraDiscoveryFailed))
        )
      }
      else -> throw IllegalStateException("Unexpected setupPageType value $setupPageType")
    }
    return nextSetupPageModel ?: super.getSecondaryActionSetupPageModel()
  }

  /**
   * Maps a page type to a help-article key; any page type not listed here, or null, gives null.
   */
  override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
    when (setupPageType) {
      SetupPageType.connectWiFi -> {
        return "connectNetwork"
      }
      SetupPageType.showQRCode -> {
        return "cantHearChime"
      }
      SetupPageType.cameraDiscoveryFailed -> {
        return "deviceNotFound"
      }
      else -> {
        return null
      }
    }
  }

  override fun startDiscovery(callback: OperationCallback?) {
    // The lambda calls onNext once the controller reports back, which makes the flow enter the
    // cameraDiscovery branch of getNextSetupPageModel.
    changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, ssid) { onNext() }
    // Completion is reported straight away, before the camera has connected.
    callback?.onComplete(true, null)
  }

  override fun stopDiscovery(callback: OperationCallback?) {
    // Cancels the wait started in startDiscovery.
    changeNetworkController.cancel()
    callback?.onComplete(true, null)
  }

  override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
    return DiscoveryCallParameters(cameraInfo!!.uniqueId)
  }

  override fun getProductType(): ProductType {
    return ProductType.sparrow
  }

  override fun shouldDelayDiscovery(): Boolean {
    return false
  }

  /**
   * This flow asks only for the 2400 MHz interval.
   */
  override fun getWifiIntervalRequired(): WifiFrequencyInterval {
    return WifiFrequencyInterval.MHz2400
  }
}
