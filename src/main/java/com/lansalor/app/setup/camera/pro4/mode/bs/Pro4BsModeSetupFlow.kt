/*
 * Drives the setup pages for a Pro4 camera as a state machine keyed on the current page's
 * SetupPageType. getInitialSetupPageModel picks the first page. getNextSetupPageModel and
 * getSecondaryActionSetupPageModel map the current page to the next one, which
 * Pro4BsModeSetupPageModelFactory builds, and hand any unlisted type to CameraSetupFlow. Both
 * methods share discoveryFailureCount, so a secondary action on the discovery page changes how the
 * next empty discovery round escalates. isFinishOnboardingFlow is set only by the device
 * constructor and makes the flow start at camera positioning.
 */
package com.lansalor.app.setup.camera.pro4.mode.bs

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

class Pro4BsModeSetupFlow :
    CameraSetupFlow {

    private val setupPageModelFactory: Pro4BsModeSetupPageModelFactory
    /**
     * Counts discovery rounds that found no camera. Both navigation methods increment it, and it
     * is reset to 0 only when the discovery-failed page is reached.
     */
    private var discoveryFailureCount = 0
    /**
     * Stays false unless the device constructor sets it, which skips the battery and discovery
     * pages.
     */
    private var isFinishOnboardingFlow = false

    override fun getDiscoveryTimeout(): Int = 60 * 1000 // One minute timeout

    override fun shouldDelayDiscovery(): Boolean = false

    override fun getInitialSetupPageModel(): SetupPageModel {
        // Start with battery insertion unless only the onboarding has to be finished
        return if (isFinishOnboardingFlow) {
            setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
        } else {
            setupPageModelFactory.createInsertBatterySetupPageModel(SetupPageType.addBattery)
        }
    }

    /**
     * Each branch inside let returns from the method, so the fallback at the end runs only when
     * there is no current page.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        currentSetupPageModel?.let {
            val currentSetupPageType = it.setupPageType
            return when (currentSetupPageType) {
                SetupPageType.cameraDiscoveryFailed -> {
                    // If discovery failed, go to help link
                    setupPageModelFactory.createHelpSetupPageModel(
                        SetupPageType.help,
                        getCamerasKbArticleLink(currentSetupPageType)
                    )
                }

                SetupPageType.multipleCameras ->
                    // Go back to the initial setup page
                    getInitialSetupPageModel()

                // Skipping to sync also counts as a failure. After this, the next empty round
                // yields count 2, which leads to the press-sync page instead of the
                // taking-too-long page.
                SetupPageType.cameraDiscovery -> {
                    // Goto Camera Sync
                    discoveryFailureCount++
                    setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)
                }

                else -> super.getSecondaryActionSetupPageModel()
            }
        }

        return super.getSecondaryActionSetupPageModel()
    }

    /**
     * Escalation trace, starting from count 0: first empty round gives 1, which shows the
     * taking-too-long page. That page keeps type cameraDiscovery, so the next round returns here.
     * The second gives 2, which leads to press sync and then gen5CameraDiscovery. The third gives
     * 3, which resets the count and shows the failed page. From the failed page, the flow goes
     * back to press sync.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        currentSetupPageModel?.let {
            return when (it.setupPageType) {
                SetupPageType.cameraDiscovery, SetupPageType.gen5CameraDiscovery -> {
                    // Check number of discoveries
                    val discoveredDeviceCount = discoveredCamerasCount
                    if (discoveredDeviceCount == 0) {
                        // Check number of discovery failures
                        if (++discoveryFailureCount == 1)
                            setupPageModelFactory.createCameraDiscoveryTakingTooLongSetupPageModel(SetupPageType.cameraDiscovery)
                        else if (discoveryFailureCount == 2)
                            setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)
                        else {
                            // Resetting here lets a retry from the failed page start the
                            // escalation over from the first tier.
                            discoveryFailureCount = 0
                            setupPageModelFactory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                        }
                    } else {
                        setupPageModelFactory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                    }

                }

                SetupPageType.cameraPressSync ->
                    setupPageModelFactory.createCameraDiscoverySetupPageModel(SetupPageType.gen5CameraDiscovery)

                SetupPageType.addBattery ->
                    setupPageModelFactory.createCameraDiscoverySetupPageModel(SetupPageType.gen5CameraDiscovery)

                SetupPageType.cameraDiscoveryFailed ->
                    setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)

                // With more than one camera, the placement page is typed discoverySuccess. Its
                // next step therefore re-enters the discoverySuccess branch, which leads to the
                // camera-selection page.
                SetupPageType.nameCamera ->
                    if (discoveredCamerasCount == 1)
                        setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
                    else
                        setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)

                SetupPageType.multipleCameras -> {
                    // The flow advances only while isRenamingCamera is true. Clearing it first
                    // means a second call on the same page returns null.
                    if (isRenamingCamera) {
                        isRenamingCamera = false
                        // A claimed device gets the discoverySuccess type, so after naming it the
                        // flow returns to the count check instead of the placement page.
                        val renameCameraPageType = if (isDeviceClaimed(selectedDeviceId))
                            SetupPageType.discoverySuccess
                        else
                            SetupPageType.nameCamera

                        setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId())
                        setupPageModelFactory.createNameCameraSetupPageModel(renameCameraPageType)
                    } else {
                        null
                    }
                }

                // The camera position page returns null directly instead of deferring to the
                // superclass.
                SetupPageType.cameraPosition -> null

                SetupPageType.discoverySuccess ->
                    // Check number of discovered devices
                    if (discoveredCamerasCount == 1) {
                        // The camera is selected before the tracking call reads
                        // getSelectedDeviceId.
                        setCameraSelected()
                        setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId())
                        setupPageModelFactory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                    } else {
                        // Goto select camera screen
                        setupPageModelFactory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                    }
                else -> {
                    super.getNextSetupPageModel()
                }
            }
        }

        return super.getNextSetupPageModel()
    }


    override fun getCameraType(): ProductType? = ProductType.pro4

    override fun getProductType(): ProductType = ProductType.pro4

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription =
        DeviceSupport.getInstance().getDeviceDescription(ProductType.pro4)

    /**
     * Maps pages to help-article keys. The two discovery-success pages share the positioning
     * article, and every other type falls back to the superclass.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String? = when (setupPageType) {

        SetupPageType.addBattery ->
            "ultraInsertBatteries"

        SetupPageType.cameraPressSync ->
            "syncHub"

        SetupPageType.cameraPosition,
        SetupPageType.discoverySuccess ->
            "cameraPositioning"

        else -> super.getKbArticleKey(setupPageType)
    }

    /**
     * Only cameraDiscoveryFailed yields a key. For any other type, this returns null without
     * querying DeviceSupport. The URL comes from the generic cameras description, not the pro4
     * one.
     */
    private fun getCamerasKbArticleLink(setupPageType: SetupPageType?): String? {
        val key =
            if (setupPageType == SetupPageType.cameraDiscoveryFailed) "troubleshootSync"
            else null

        val articleUrl = key?.let {
            DeviceSupport.getInstance()
                .getDeviceDescription(ProductType.cameras)?.getKbArticleUrl(key)
        }

        return articleUrl
    }

    constructor(
        resources: Resources,
        setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler, gatewayId: String
    ) : super(resources, setupSessionModel, setupFlowHandler, gatewayId) {
        // The factory is assigned after the superclass constructor finishes, so it is still unset
        // while that constructor runs.
        setupPageModelFactory = Pro4BsModeSetupPageModelFactory(resources)
    }

    /**
     * Resumes the flow for an existing device. requireNotNull throws IllegalArgumentException if
     * parentId is null. Otherwise the device is registered and selected before the finish flag is
     * set.
     */
    constructor(
        resources: Resources,
        setupSessionModel: SetupSessionModel,
        setupFlowHandler: SetupFlowHandler,
        device: ArloSmartDevice
    ) : this(resources, setupSessionModel, setupFlowHandler, requireNotNull(device.parentId)) {

        onDeviceAdded(device)
        setSelectedDeviceId(device.deviceId)
        setSelectedCameraDeviceId(device.deviceId)

        isFinishOnboardingFlow = true
    }

}
