/*
 * Runs the wizard that pairs a camera through a gateway, whose id is passed to CameraSetupFlow. It
 * starts at pressSync and opens discovery with bsModelID. The result then branches on
 * discoveredCamerasCount: zero leads to a failure page whose next step restarts the flow, one
 * camera is selected automatically and named, and several send the user to a selection list.
 * Selection and renaming state (isRenamingCamera, selectedDeviceId, discoveredDevices) lives in
 * the base class, so these branches read and change it in place.
 */
package com.lansalor.app.setup.camera.roadrunner.mode.bs

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.roadrunner.RoadRunnerSetupPageModelFactory
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

import kotlin.NotImplementedError

open class RoadRunnerBsModeSetupFlow(
        resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler,
        gatewayId: String) : CameraSetupFlow(resources, setupSessionModel, setupFlowHandler, gatewayId) {

    private var updateStatus: UpdateStatus? = null

    protected open val factory = RoadRunnerSetupPageModelFactory(resources)

    /**
     * Open so a subclass can substitute the model id that the discovery page is created with.
     */
    protected open val bsModelID = "VMC2030B"

    override fun getCameraType(): ProductType {
        return ProductType.roadRunner
    }

    override fun getProductType(): ProductType {
        return ProductType.roadRunner
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance()
            .getDeviceDescription(ProductType.essentialCameraGroup)
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createCameraSyncPageModel(SetupPageType.pressSync)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.pressSync -> {
                return factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery, bsModelID)
            }
            SetupPageType.cameraDiscovery -> {
                // The count comes from the base class's discovery. Zero gives the failure page;
                // any other count gives the success page.
                return if (discoveredCamerasCount == 0) {
                    factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                } else {
                    factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            SetupPageType.cameraDiscoveryFailed -> {
                return getInitialSetupPageModel()
            }
            SetupPageType.discoverySuccess -> {
                // With exactly one camera, it is marked selected first. The naming-tracking call
                // and the naming page then follow, both tied to selectedDeviceId.
                return if (discoveredCamerasCount == 1) {
                    // only one camera was discovered
                    setCameraSelected()
                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(DEVICE_TYPE.camera, selectedDeviceId)
                    factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                } else {
                    // multiple cameras, let the user decide
                    factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }
            }
            SetupPageType.multipleCameras -> {
                // The flag is cleared so the next advance from the selection list falls through to
                // the base class instead of reopening naming. A claimed camera gets the naming
                // page typed discoverySuccess; an unclaimed one gets it typed nameCamera.
                if (isRenamingCamera) {
                    isRenamingCamera = false
                    val type = if (isDeviceClaimed(selectedDeviceId)) SetupPageType.discoverySuccess else SetupPageType.nameCamera
                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(DEVICE_TYPE.camera, selectedDeviceId)
                    return factory.createNameCameraSetupPageModel(type)
                }
            }
            SetupPageType.nameCamera -> {
                return factory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
            }
            SetupPageType.cameraPosition -> {
                // if there are multiple cameras discovered, then camera setup is completed from multiple camera setup page
                if (discoveredDevices.size != 1) {
                    return factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }
            }
            null -> {
            }
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
        // Reached from multipleCameras when not renaming, from cameraPosition with one device, and
        // when no page is current.
        return super.getNextSetupPageModel()
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.pressSync,
            SetupPageType.cameraDiscovery,
            SetupPageType.discoverySuccess,
            SetupPageType.nameCamera -> {
                throw NotImplementedError("Secondary action for ${currentSetupPageModel!!.setupPageType} is not implemented")
            }
            SetupPageType.cameraDiscoveryFailed -> {
                // Help is offered only after a failed discovery, using the "deviceNotFound" key.
                return factory.createHelpSetupPageModel(SetupPageType.help, getDeviceDescription().getKbArticleUrl(getKbArticleKey(currentSetupPageModel!!.setupPageType)))
            }
            SetupPageType.multipleCameras -> {
                // From the selection list, the secondary action restarts at the pressSync page.
                return getInitialSetupPageModel()
            }
            null -> {
            }
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
        return super.getSecondaryActionSetupPageModel()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        // Only these three pages have help keys; every other page maps to null.
        return when (setupPageType) {
            SetupPageType.pressSync -> "sync"
            SetupPageType.cameraDiscoveryFailed -> "deviceNotFound"
            SetupPageType.cameraPosition -> "cameraPositioning"
            else -> null
        }
    }

    override fun getDiscoveryTimeout(): Int {
        // A fixed discovery timeout of 120_000, returned to the base class whatever the number of
        // cameras.
        return 120_000
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }
}
