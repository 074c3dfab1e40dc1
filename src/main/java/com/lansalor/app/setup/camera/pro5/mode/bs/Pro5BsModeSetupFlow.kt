/*
 * Runs base-station-mode setup for a Pro5 camera, either from scratch for a gateway or as a short
 * finishing flow for a device already added. getNextSetupPageModel walks from battery insertion
 * through discovery, naming and placement. When no camera is found it escalates through a retry
 * ladder, and it branches on how many cameras were discovered. discoveryFailureCount and
 * isFinishOnboardingFlow are the only state kept here; discoveredCamerasCount, isRenamingCamera
 * and the selected device ids come from the parent. Help links come from getCamerasKbArticleLink
 * and getKbArticleKey.
 */
package com.lansalor.app.setup.camera.pro5.mode.bs

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class Pro5BsModeSetupFlow : CameraSetupFlow {
    /**
     * Counts empty discoveries since the last reset. It returns to 0 only when the failure page is
     * reached.
     */
    private var discoveryFailureCount = 0
    /**
     * Set only by the device constructor, and switches the first page to camera placement.
     */
    private var isFinishOnboardingFlow = false
    private val setupPageModelFactory: Pro5BsModeSetupPageModelFactory

    constructor(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler, gatewayId: String) :
            super(resources, setupSessionModel, setupFlowHandler, gatewayId) {
        setupPageModelFactory = Pro5BsModeSetupPageModelFactory(resources)
    }

    /**
     * Registers and selects the given device before the flow starts. The device must have a
     * parentId, used as the gateway id, or requireNotNull throws.
     */
    constructor(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler, device: ArloSmartDevice) :
            this(resources, setupSessionModel, setupFlowHandler, requireNotNull(device.parentId)) {
        onDeviceAdded(device)
        setSelectedDeviceId(device.deviceId)
        setSelectedCameraDeviceId(device.deviceId)
        isFinishOnboardingFlow = true
    }

    override fun getCameraType(): ProductType {
        return ProductType.pro5
    }

    override fun getProductType(): ProductType? {
        return ProductType.pro5
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.pro5)
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }

    override fun getDiscoveryTimeout(): Int {
        return 60000
    }

    /**
     * With isFinishOnboardingFlow the flow starts at cameraPosition, whose next page is null, so
     * only the placement page is shown.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return if (isFinishOnboardingFlow) setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
        else setupPageModelFactory.createInsertBatterySetupPageModel(SetupPageType.addBattery)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.cameraPosition -> null
            SetupPageType.addBattery, SetupPageType.cameraPressSync ->
                setupPageModelFactory.createCameraDiscoverySetupPageModel(SetupPageType.gen5CameraDiscovery)
            // Worked example: the first miss gives count 1 and the taking-too-long page, typed
            // cameraDiscovery so it returns here. The second miss gives 2 and the press-sync page.
            // Press-sync leads back to discovery, and a third miss resets to 0 and shows the
            // failure page.
            SetupPageType.gen5CameraDiscovery, SetupPageType.cameraDiscovery ->
                if (discoveredCamerasCount == 0) {
                    // Escalate on repeated misses: wait longer, then ask for sync, then report failure
                    discoveryFailureCount++
                    if (discoveryFailureCount == 1) {
                        setupPageModelFactory.createCameraDiscoveryTakingTooLongSetupPageModel(SetupPageType.cameraDiscovery)
                    } else if (discoveryFailureCount == 2) {
                        setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)
                    } else {
                        // Resetting here lets the ladder start over after the failure page sends
                        // the user back to press sync.
                        discoveryFailureCount = 0
                        setupPageModelFactory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                    }
                } else {
                    setupPageModelFactory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                }
            SetupPageType.cameraDiscoveryFailed ->
                setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)
            // With exactly one camera it is selected automatically and naming is tracked;
            // otherwise the user picks from a list.
            SetupPageType.discoverySuccess ->
                if (discoveredCamerasCount == 1) {
                    setCameraSelected()
                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId())
                    setupPageModelFactory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                } else {
                    setupPageModelFactory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }
            // After a camera is chosen, this continues only when the parent has set
            // isRenamingCamera; otherwise null ends the flow. A claimed device's naming page is
            // typed discoverySuccess, so advancing re-enters the discoverySuccess branch.
            SetupPageType.multipleCameras ->
                if (isRenamingCamera) {
                    isRenamingCamera = false
                    val pageType = if (isDeviceClaimed(selectedDeviceId)) SetupPageType.discoverySuccess
                    else SetupPageType.nameCamera
                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId())
                    setupPageModelFactory.createNameCameraSetupPageModel(pageType)
                } else {
                    null
                }
            // With several cameras the placement page is typed discoverySuccess, so advancing
            // returns to the selection list. With one camera it is typed cameraPosition, whose
            // next page is null.
            SetupPageType.nameCamera ->
                if (discoveredCamerasCount == 1) {
                    setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
                } else {
                    setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                }
            else ->
                super.getNextSetupPageModel()

        }
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.cameraDiscovery -> {
                // Jumping to sync counts as a miss. After one real miss this makes 2, so the next
                // empty discovery goes straight to the failure page.
                discoveryFailureCount++
                setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)
            }
            SetupPageType.cameraDiscoveryFailed ->
                setupPageModelFactory.createHelpSetupPageModel(SetupPageType.help, getCamerasKbArticleLink(SetupPageType.cameraDiscoveryFailed))
            // Returns to whichever page getInitialSetupPageModel chooses.
            SetupPageType.multipleCameras ->
                initialSetupPageModel
            else -> super.getSecondaryActionSetupPageModel()
        }
    }

    /**
     * Only cameraDiscoveryFailed has an article. Other types, or a missing cameras description,
     * give null.
     */
    private fun getCamerasKbArticleLink(setupPageType: SetupPageType?): String? {
        var kbName: String? = null
        when (setupPageType) {
            SetupPageType.cameraDiscoveryFailed ->
                kbName = "troubleshootSync"
            else -> {}
        }
        return if (kbName == null) null
        else DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras)?.getKbArticleUrl(kbName)
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        return when (setupPageType) {
            SetupPageType.addBattery -> "ultraInsertBatteries"
            SetupPageType.cameraPressSync -> "syncHub"
            // discoverySuccess shares the positioning article with cameraPosition, since in
            // multi-camera setup the placement page carries the discoverySuccess type.
            SetupPageType.discoverySuccess -> "cameraPositioning"
            SetupPageType.cameraPosition -> "cameraPositioning"
            else -> super.getKbArticleKey(setupPageType)
        }
    }
}
