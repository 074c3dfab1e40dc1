/*
 * Chooses the child setup flow for the product type picked earlier in setup. Every flow receives
 * the shared resources, session model and flow handler from SetupState, and every flow except the
 * parrot one also receives the selected device ID. Camera-style flows additionally get the
 * discovered devices, the camera type and a setting that turns off base station updates. For
 * VideoFloodlight the choice depends on flowType, and any unlisted type gives null.
 */
package com.lansalor.app.setup.flow

import com.lansalor.app.setup.bellchime.ChimeSetupFlow
import com.lansalor.app.setup.bellchime.DoorbellSetupFlow
import com.lansalor.app.setup.bellchime.VideoDoorbellDiscoverySetupFlow
import com.lansalor.app.setup.bellchime.parrot.bs.ParrotBsModeSetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs.VideoDoorbellWirefreeBsModeSetupFlow
import com.lansalor.app.setup.camera.WirefreeCameraSetupFlow
import com.lansalor.app.setup.camera.cuckoo.mode.bs.CuckooBsModeSetupFlow
import com.lansalor.app.setup.camera.pro4.mode.bs.Pro4BsModeSetupFlow
import com.lansalor.app.setup.camera.pro5.mode.bs.Pro5BsModeSetupFlow
import com.lansalor.app.setup.camera.roadrunner.mode.bs.RoadRunnerBsModeSetupFlow
import com.lansalor.app.setup.camera.sparrow.mode.bs.SparrowBsModeSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow.FlowType
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.base.creation.Factory
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.setup.enums.ProductType

/**
 * discoveredDevices is used only by the wirefree camera branches, and deviceIdToBeRemoved only by
 * the wirefree doorbell branch, where it defaults to an empty string.
 */
class ChildSetupFlowFactory(
  private val state: SetupState,
  private val selectedDeviceId: String,
  private var resultFollowingProductType: ProductType,
  private val flowType: FlowType,
  private val discoveredDevices: HashSet<GatewayArloSmartDevice>,
  private val deviceIdToBeRemoved: String = "",
) : Factory<SetupFlow?> {

  /**
   * A null result means no child flow exists for this product type, so callers must handle it.
   */
  override fun create(): SetupFlow? = when (resultFollowingProductType) {
    ProductType.chime -> ChimeSetupFlow(
      state.resources,
      state.sessionModel,
      state.flowHandler,
      selectedDeviceId,
    )
    // This branch always passes FlowType.base, whatever flowType the factory was given.
    ProductType.videoDoorbell -> {
      VideoDoorbellDiscoverySetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
        FlowType.base,
      )
    }
    // This is the only branch that forwards deviceIdToBeRemoved.
    ProductType.videoDoorbellWireFree ->
      VideoDoorbellWirefreeBsModeSetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
        deviceIdToBeRemoved,
      )
    ProductType.doorbell -> {
      DoorbellSetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
      )
    }
    // These three types share one flow, and the actual type is handed to it through setCameraType.
    ProductType.cameras,
    ProductType.pro3Camera,
    ProductType.gen5Camera,
    -> {
      WirefreeCameraSetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
      ).apply {
        // Base station updates are turned off for camera flows created here.
        setRequiresBaseStationUpdates(false)
        // The this@ qualifier is needed because the flow has properties with the same names;
        // without it, these lines would assign the flow's own values back to themselves.
        discoveredDevices = this@ChildSetupFlowFactory.discoveredDevices
        selectedDeviceId = this@ChildSetupFlowFactory.selectedDeviceId
        setCameraType(this@ChildSetupFlowFactory.resultFollowingProductType)
      }
    }
    ProductType.VideoFloodlight -> {
      // For example, VideoFloodlight with FlowType.base gets the same wirefree camera flow as
      // cameras, while any other flowType gets the mounting flow.
      if (flowType == FlowType.base) {
        WirefreeCameraSetupFlow(
          state.resources,
          state.sessionModel,
          state.flowHandler,
          selectedDeviceId,
        ).apply {
          setRequiresBaseStationUpdates(false)
          discoveredDevices = this@ChildSetupFlowFactory.discoveredDevices
          selectedDeviceId = this@ChildSetupFlowFactory.selectedDeviceId
          setCameraType(this@ChildSetupFlowFactory.resultFollowingProductType)
        }
      } else {
        VideoFloodlightMountingSetupFlow(
          state.resources,
          state.sessionModel,
          state.flowHandler,
          selectedDeviceId,
        )
      }
    }
    ProductType.roadRunner -> {
      RoadRunnerBsModeSetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
      )
    }
    ProductType.sparrow -> {
      SparrowBsModeSetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
      )
    }
    ProductType.pro4 -> {
      Pro4BsModeSetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
      )
    }
    ProductType.pro5 -> {
      Pro5BsModeSetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
      )
    }
    ProductType.cuckoo -> {
      CuckooBsModeSetupFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        selectedDeviceId,
      )
    }
    // This is the only flow built without the selected device ID.
    ProductType.parrot -> ParrotBsModeSetupFlow(
      state.resources,
      state.sessionModel,
      state.flowHandler,
    )
    else -> null
  }
}
