/*
 * Resumes an unfinished onboarding for one existing device. It finds that device from the IDs in
 * the setup state's bundle, then picks the setup flow that matches its model and returns it as the
 * next fast-forward flow. A failed lookup returns null before any session state is touched. The
 * model checks are tried top to bottom and the first match wins, and that branch records the
 * product type on the shared session model and builds its flow from the state's resources, session
 * model and flow handler.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeResumedMountingSetupFlow
import com.lansalor.app.setup.camera.kingfisher.KingfisherFinishSetupFlow
import com.lansalor.app.setup.camera.pro4.mode.ap.Pro4ApModeSetupFlow
import com.lansalor.app.setup.camera.pro4.mode.bs.Pro4BsModeSetupFlow
import com.lansalor.app.setup.camera.pro5.mode.ap.Pro5ApModeSetupFlow
import com.lansalor.app.setup.camera.pro5.mode.bs.Pro5BsModeSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.VideoFloodlightMountingSetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.app.setup.security.keypad.KeypadSetupFlow
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.security.siren.SecuritySirenSetupFlow
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog

class FinishOnboarding : FastForwardRule(FastForward.FINISH_ONBOARDING) {
    /**
     * Returns null when neither ID is present, when the lookup finds nothing, or when the model
     * matches no branch; otherwise returns a flow already set up for resuming.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        // CAMERA_ID takes priority over UNIQUE_ID, and a null bundle is treated the same as a
        // missing key.
        val cameraId = state.bundle?.getString("com.lansalor.app.CAMERA_ID")
        val device = if (cameraId == null) {
            // Only read when no CAMERA_ID is given; the run block logs and then returns null from
            // the whole method, not just from the elvis expression.
            val deviceUniqueId = state.bundle?.getString("com.lansalor.app.UNIQUE_ID") ?: run {
                ArloLog.e(this.TAG, "Could not find device: no deviceId provided")
                return null
            }
            DeviceUtils.getInstance().getDeviceByUniqueId(deviceUniqueId, ArloSmartDevice::class.java) ?: run {
                ArloLog.e(this.TAG, "Could not find device with $deviceUniqueId")
                return null
            }
        } else {
            // The safe cast turns a found object that is not an ArloSmartDevice into null, so it
            // is logged and rejected like a missing one; a CAMERA_ID that fails here does not fall
            // back to the UNIQUE_ID lookup.
            DeviceUtils.getInstance().getDeviceByDeviceId(cameraId, CameraInfo::class.java) as? ArloSmartDevice ?: run {
                ArloLog.e(this.TAG, "Could not find device with $cameraId")
                return null
            }
        }


        // Only the first true check runs, so a device that matches several checks gets the flow of
        // the earliest one; the product type is set on the session model before that flow is
        // built.
        return when {
            DeviceModelUtils.isPro4Ap(device) -> {
                state.sessionModel.productType = ProductType.pro4
                Pro4ApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device
                )
            }
            DeviceModelUtils.isPro4Bs(device) -> {
                state.sessionModel.productType = ProductType.pro4
                Pro4BsModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device
                )
            }
            DeviceModelUtils.isPro5Ap(device) -> {
                state.sessionModel.productType = ProductType.pro5
                Pro5ApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device
                )
            }
            DeviceModelUtils.isPro5Bs(device) -> {
                state.sessionModel.productType = ProductType.pro5
                Pro5BsModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device
                )
            }
            // This flow takes the device ID rather than the device, and the !! throws a
            // NullPointerException if the found device has no deviceId.
            DeviceModelUtils.isVideoFloodlight(device) -> {
                state.sessionModel.productType = ProductType.VideoFloodlight
                VideoFloodlightMountingSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device.deviceId!!
                ).apply {
                    // Set after construction through apply, so the returned floodlight flow is
                    // marked as an onboarding re-entry.
                    isOnboardingReentry = true
                }
            }
            DeviceModelUtils.isVideoDoorbellWireFree(device) -> {
                state.sessionModel.productType = ProductType.videoDoorbellWireFree
                VideoDoorbellWireFreeResumedMountingSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device.deviceId!!
                )
            }
            DeviceModelUtils.isGoV2(device) -> {
                state.sessionModel.productType = ProductType.kingfisher
                // Only this branch also adds the device to the session model, and its flow is
                // keyed by uniqueId, which must be non-null.
                state.sessionModel.addDevice(device)
                KingfisherFinishSetupFlow(
                    device.uniqueId!!,
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
            }
            DeviceModelUtils.isSecurityHub(device) -> {
                state.sessionModel.productType = ProductType.securityHub
                // The Wi-Fi and location managers are created fresh on each call from the
                // application singleton and the state's handlers; requireNotNull throws
                // IllegalArgumentException if deviceId is null.
                SecurityHubSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    WifiEnableManager(
                        AppSingleton.getInstance(),
                        state.activityResultHandler
                    ),
                    LocationStateManager(
                        AppSingleton.getInstance(),
                        state.activityResultHandler,
                        state.permissionChecker
                    ),
                    state.networkConnectionsManager,
                    AppSingleton.getInstance().moduleProvider.securityPinsModule.securityPinsRepository,
                    AppSingleton.getInstance().connectivityMonitor,
                    SetupFlowState.OnboardingResume(requireNotNull(device.deviceId))
                )
            }
            DeviceModelUtils.isSecuritySensor(device) -> {
                state.sessionModel.productType = ProductType.securitySensor
                // The sensor, siren and keypad branches all treat the device's parent as its hub:
                // the cast throws if the parent is not a SecurityHub, and each branch passes null
                // as the last argument.
                SecuritySensorSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device.parent as SecurityHub,
                    SetupFlowState.OnboardingResume(requireNotNull(device.deviceId)),
                    null
                )
            }
            DeviceModelUtils.isSecuritySiren(device) -> {
                state.sessionModel.productType = ProductType.securitySiren
                SecuritySirenSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device.parent as SecurityHub,
                    SetupFlowState.OnboardingResume(requireNotNull(device.deviceId)),
                    null
                )
            }
            DeviceModelUtils.isSecurityKeypad(device) -> {
                state.sessionModel.productType = ProductType.keypad
                KeypadSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    device.parent as SecurityHub,
                    SetupFlowState.OnboardingResume(requireNotNull(device.deviceId)),
                    null
                )
            }
            else -> {
                // Logged at debug level, unlike the lookup failures above, and the null result
                // means no flow is fast-forwarded for this device.
                ArloLog.d(this.TAG, "Fast forward rule not being invoked for this device type")
                null
            }
        }

    }
}
