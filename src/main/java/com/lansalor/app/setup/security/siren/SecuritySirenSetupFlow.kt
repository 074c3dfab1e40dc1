/*
 * Runs the page sequence for setting up a security siren on top of a shared security-device setup
 * base class. The first page depends on the selected device's onboard state and the flow state.
 * After that, the current page type is mapped to the next page, or to a secondary-action page,
 * built by a factory. The branches read selectedSecurityDevice, associatedDevice and
 * currentSetupPageModel. Later pages need associatedDevice and its uniqueId to be non-null and
 * throw otherwise.
 */
package com.lansalor.app.setup.security.siren

import android.content.res.Resources
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.guided.data.SecurityDeviceOnboardState
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class SecuritySirenSetupFlow(
  resources: Resources,
  setupSessionModel: SetupSessionModel,
  setupFlowHandler: SetupFlowHandler,
  securityHub: GatewayArloSmartDevice,
  val setupFlowState: SetupFlowState = SetupFlowState.InitialSetup,
  selectedSecurityDevice: SecurityDevice?
) : SecurityDeviceSetupFlow<SecuritySirenInfo>(
  resources,
  setupSessionModel,
  setupFlowHandler,
  securityHub,
  selectedSecurityDevice
) {
  /**
   * The factory is created the first time a page is built.
   */
  private val factory by lazy { SecuritySirenSetupPageModelFactory(resources) }

  override fun getInitialSetupPageModel(): SetupPageModel {
    return when {
      // The synced check comes first. A synced device therefore goes to naming even when the flow
      // state is OnboardingResume.
      selectedSecurityDevice?.onboardState == SecurityDeviceOnboardState.Synced -> {
        // a synced device goes straight to the device name screen
        val securityDevice = requireNotNull(selectedSecurityDevice)
        claimSecurityDevice(securityDevice)
        factory.createNameDeviceSetupPageModel(SetupPageType.nameDevice)
      }

      setupFlowState is SetupFlowState.OnboardingResume -> {
        // A resumed flow sets up the associated device from the stored id and jumps to the
        // location page, skipping the introduction and discovery.
        initAssociatedDevice(setupFlowState.deviceId)
        factory.createFindSirenLocationSetupPageModel(SetupPageType.findLocation)
      }

      else -> factory.createSirenIntroductionCarousel(SetupPageType.productIntroduction)
    }
  }

  override fun getProductType(): ProductType {
    return ProductType.securitySiren
  }

  override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
    // Only the model ids from the device description are passed; the other two arguments are null.
    return DiscoveryCallParameters(deviceDescription.modelIds, null, null)
  }

  /** Decide what page comes next based on the current page we are on */
  override fun getNextSetupPageModel(): SetupPageModel? {
    // If there is no current page or page type, let is skipped and the elvis hands off to the base
    // class. The finish pages return null inside let, so they reach super as well.
    return currentSetupPageModel?.setupPageType?.let {
      when (it) {
        SetupPageType.productIntroduction -> {
          factory.createRemoveBatteryCoverCarousel(SetupPageType.removeBatteryCover)
        }

        // Discovery is reached from both pages, which forms a retry loop: discovery, then
        // discoveryFailed, then pressSync, then discovery again.
        SetupPageType.removeBatteryCover, SetupPageType.pressSync -> {
          factory.createDiscoverySetupPageModel(SetupPageType.discovery)
        }

        SetupPageType.discovery -> {
          // A null associatedDevice after discovery is treated as failure.
          if (associatedDevice == null) {
            factory.createDiscoveryFailedSetupPageModel(SetupPageType.discoveryFailed)
          } else {
            factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
          }
        }

        SetupPageType.discoverySuccess -> {
          factory.createNameDeviceSetupPageModel(SetupPageType.nameDevice)
        }

        SetupPageType.discoveryFailed -> {
          factory.createSirenSyncSetupPageModel(SetupPageType.pressSync)
        }

        SetupPageType.nameDevice -> {
          selectedSecurityDevice.updateOnboardedState()
          factory.createFindSirenLocationSetupPageModel(SetupPageType.findLocation)
        }

        SetupPageType.findLocation -> {
          factory.createAttachSirenSetupPageModel(SetupPageType.attachMountingPlate)
        }

        SetupPageType.attachMountingPlate -> {
          // The device is added to the session before the test page. requireNotNull throws
          // IllegalArgumentException if the device or its uniqueId is null.
          addDeviceToSetupSessionModel()
          val deviceId = requireNotNull(associatedDevice?.uniqueId)
          factory.createSirenTestPage(SetupPageType.sirenTest, deviceId)
        }

        SetupPageType.sirenTest -> {
          val state = selectedSecurityDevice?.onboardState
          // Only a Provisioned device goes to the linked finish. Any other state, including a null
          // selected device, goes to the plain finish.
          if (state == SecurityDeviceOnboardState.Provisioned) {
            val deviceId = requireNotNull(associatedDevice?.uniqueId)
            factory.createSetupCompletedForLinkedDeviceSetupPageModel(
              SetupPageType.finishLinkedSetup,
              deviceId
            )
          } else {
            val deviceId = requireNotNull(associatedDevice?.uniqueId)
            factory.createSetupCompletedForUnlinkedDeviceSetupPageModel(
              SetupPageType.finish,
              deviceId
            )
          }
        }

        // This null makes the elvis below call super.getNextSetupPageModel().
        SetupPageType.finish -> null

        SetupPageType.finishLinkedSetup -> null

        else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
      }
    } ?: super.getNextSetupPageModel()
  }

  /**
   * As with the next page, a null current page or a null result from the branches falls through to
   * the base class.
   */
  override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
    return currentSetupPageModel?.setupPageType?.let {
      when (it) {
        SetupPageType.removeBatteryCover -> {
          factory.createSirenSyncSetupPageModel(SetupPageType.pressSync)
        }

        SetupPageType.discoveryFailed -> {
          // The discovery-failed page and the siren-test page both open the same help page type,
          // each with the knowledge-base URL for the current page.
          factory.createSetupSirenHelpPage(SetupPageType.help, getKbArticleURLForCurrentPage())
        }

        SetupPageType.sirenTest -> {
          factory.createSetupSirenHelpPage(SetupPageType.help, getKbArticleURLForCurrentPage())
        }

        SetupPageType.finish -> {
          // The reentry flag is set, then null sends the call on to
          // super.getSecondaryActionSetupPageModel().
          isDeviceSelectionReentry = true
          null
        }

        else -> throw IllegalStateException("Secondary action for $it is not implemented")
      }
    } ?: super.getSecondaryActionSetupPageModel()
  }

  /**
   * Only two page types have knowledge-base keys; every other page, and null, returns null.
   */
  override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
    return when (setupPageType) {
      SetupPageType.discoveryFailed -> DEVICE_NOT_FOUND_KB_ARTICLE_KEY
      SetupPageType.sirenTest -> RANGER_FINDER_KB_ARTICLE_KEY
      else -> null
    }
  }

  private companion object {
    const val DEVICE_NOT_FOUND_KB_ARTICLE_KEY: String = "deviceNotFound"
    const val RANGER_FINDER_KB_ARTICLE_KEY: String = "rangeFinderTest"
  }
}
