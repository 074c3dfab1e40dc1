/*
 * Guides the user through adding a camera through the gateway: power on, press sync, discovery,
 * then either naming and placement or a failure page. connectionAttempt counts discovery runs that
 * found no camera. The first empty run sends the user back to press sync once, and a second empty
 * run shows the failure page. The number of cameras found decides between naming a single camera
 * directly and going through a selection page. Secondary actions open help, restart the flow, or
 * move on to placement after the firmware pages.
 */
package com.lansalor.app.setup.camera.sparrow.mode.bs

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.camera.sparrow.SparrowSetupPageModelFactory
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class SparrowBsModeSetupFlow(
  resources: Resources,
  setupSessionModel: SetupSessionModel,
  setupFlowHandler: SetupFlowHandler,
  gatewayId: String
) : CameraSetupFlow(resources, setupSessionModel, setupFlowHandler, gatewayId) {

  /**
   * Counts empty discovery runs. Only the nameCamera step resets it to zero.
   */
  private var connectionAttempt = 0

  init {
    // Sets the camera type the base flow keeps, as well as overriding getCameraType.
    cameraType = ProductType.sparrow
  }

  private val factory = SparrowSetupPageModelFactory(resources)

  override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
    return DeviceSupport.getInstance()
      .getDeviceDescription(ProductType.essentialCameraGroup)
  }

  override fun getInitialSetupPageModel(): SetupPageModel {
    return factory.createCameraPowerSetupPageModel(SetupPageType.powerDevice)
  }

  override fun getCameraType(): ProductType {
    return ProductType.sparrow
  }

  override fun getProductType(): ProductType {
    return ProductType.sparrow
  }

  override fun getDiscoveryTimeout(): Int {
    // Fixed discovery timeout value handed to the base flow.
    return 120000
  }

  override fun getNextSetupPageModel(): SetupPageModel? {
    val setupPageType = currentSetupPageModel?.setupPageType ?: return super.getNextSetupPageModel()
    val nextSetupPageModel = when (setupPageType) {
      SetupPageType.powerDevice -> {
        factory.createCameraSyncOnboardingSetupPageModel(SetupPageType.cameraPressSync)
      }
      SetupPageType.cameraPressSync -> {
        factory.createCameraDiscoverySetupPageModel(
          SetupPageType.cameraDiscovery,
          "VMC2040B"
        )
      }
      SetupPageType.cameraDiscovery -> {
        if (discoveredCamerasCount == 0) {
          // Trace: the first empty run tests 0 == 0, sets the counter to 1 and returns to press
          // sync. The second empty run tests 1 == 0, sets it to 2 and shows the failure page.
          if (connectionAttempt++ == 0) {
            factory.createCameraSyncOnboardingSetupPageModel(SetupPageType.cameraPressSync)
          } else {
            factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
          }
        } else {
          factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
        }
      }
      SetupPageType.cameraDiscoveryFailed -> {
        // Restarts at the power page without resetting the counter, so a later empty run goes
        // straight to the failure page.
        initialSetupPageModel
      }
      SetupPageType.discoverySuccess -> {
        if (discoveredCamerasCount == 1) {
          // With exactly one camera found, it is selected automatically and the naming page is
          // logged as presented for it.
          setCameraSelected()
          setupSessionModel.onboardingFlowTrackingRepo
            .trackDeviceNamingPresented(DEVICE_TYPE.camera, selectedDeviceId)
          factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
        } else {
          factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
        }
      }
      SetupPageType.multipleCameras -> {
        if (isRenamingCamera) {
          // The flag is cleared here so that the next pass through this page does not rename
          // again.
          isRenamingCamera = false
          // A claimed device gets a naming page typed discoverySuccess, so the step after it is
          // handled by the discoverySuccess branch.
          val pageType = if (isDeviceClaimed(selectedDeviceId)) {
            SetupPageType.discoverySuccess
          } else {
            SetupPageType.nameCamera
          }
          setupSessionModel.onboardingFlowTrackingRepo
            .trackDeviceNamingPresented(DEVICE_TYPE.camera, selectedDeviceId)
          factory.createNameCameraSetupPageModel(pageType)
        } else {
          // When nothing is being renamed, the base class decides the next page.
          null
        }
      }
      SetupPageType.nameCamera -> {
        connectionAttempt = 0
        if (discoveredCamerasCount == 1) {
          // With one camera the flow ends after placement. With several cameras, the
          // discoverySuccess type leads back to the selection page.
          factory.createPlaceCameraSetupPageModel(SetupPageType.finish)
        } else {
          factory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
        }
      }
      SetupPageType.finish -> {
        null
      }
      else -> throw IllegalStateException("Unexpected setupPageType value " + currentSetupPageModel?.setupPageType)
    }
    return nextSetupPageModel ?: super.getNextSetupPageModel()
  }

  override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
    val setupPageType =
      currentSetupPageModel?.setupPageType ?: return super.getSecondaryActionSetupPageModel()
    val nextSetupPageModel = when (setupPageType) {
      SetupPageType.cameraPressSync, SetupPageType.cameraDiscovery, SetupPageType.discoverySuccess, SetupPageType.nameCamera, SetupPageType.finish, SetupPageType.firmwareUpgrading, SetupPageType.firmwareUpToDate -> {
        throw NotImplementedError("Secondary action for $setupPageType is not implemented")
      }
      SetupPageType.cameraDiscoveryFailed -> {
        factory.createHelpSetupPageModel(
          SetupPageType.help,
          deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType))
        )
      }
      SetupPageType.multipleCameras -> {
        // Going back from camera selection restarts the flow at the power page.
        initialSetupPageModel
      }
      // After a firmware failure or check, placement follows, chosen the same way as after naming.
      SetupPageType.firmwareUpgradeFailure, SetupPageType.firmwareCheck, SetupPageType.firmwareCheckFailure -> {
        if (discoveredCamerasCount == 1) {
          factory.createPlaceCameraSetupPageModel(SetupPageType.finish)
        } else {
          factory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
        }
      }
      else -> throw IllegalStateException("Unexpected setupPageType value $setupPageType")
    }
    return nextSetupPageModel ?: super.getSecondaryActionSetupPageModel()
  }

  override fun shouldDelayDiscovery(): Boolean {
    return false
  }
}
