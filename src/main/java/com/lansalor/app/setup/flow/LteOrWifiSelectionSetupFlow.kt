/*
 * Runs a setup selection step that opens on a meetYourDevice welcome page built by
 * KingfisherSetupPageModelFactory. It records the user's choice in flowType: the primary path
 * stores lte and hands off to the base class, and the secondary path stores wifi and returns null.
 */
package com.lansalor.app.setup.flow

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.kingfisher.KingfisherSetupPageModelFactory
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class LteOrWifiSelectionSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    productType: ProductType
) : BaseSelectionSetupFlow(resources, setupSessionModel, setupFlowHandler, productType) {
  enum class FlowType {
    lte, wifi
  }

  /**
   * Starts as lte and holds the choice from whichever of the two navigation calls ran last.
   */
  var flowType = FlowType.lte
  override fun getInitialSetupPageModel(): SetupPageModel {
    return KingfisherSetupPageModelFactory(resources).createKingfisherWelcomeScreenPageModel(
        SetupPageType.meetYourDevice)
  }

  override fun getNextSetupPageModel(): SetupPageModel? {
    flowType = FlowType.lte
    return super.getNextSetupPageModel()
  }

  override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
    flowType = FlowType.wifi
    return null
  }
}
