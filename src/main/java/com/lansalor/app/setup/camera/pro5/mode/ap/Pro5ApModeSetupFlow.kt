/*
 * Decides which setup page follows each page when a pro5 camera is set up over the camera's own
 * access point. getNextSetupPageModel picks the next page from the current page type plus shared
 * state: the discovered device list, the renaming flag and the last firmware update status. The
 * firmware step runs in the background: leaving nameCamera or firmwareCheckFailure starts a
 * CameraApModeUpdateController with this object as its listener. When that controller reports a
 * status, onUpdateStatusChanged stores it and calls onNext, and the firmware branches then read
 * the stored status. Secondary actions lead to help articles, the press-sync page or back to the
 * start, while the found-camera methods feed the camera list, naming and claim checks.
 */
package com.lansalor.app.setup.camera.pro5.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
import com.lansalor.app.setup.camera.roadrunner.mode.ap.ApModeCameraFoundItemAdapter
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow
import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.app.setup.interactor.ChangeDeviceNameInteractor
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback

/**
 * Acts as its own firmware update listener and as the found-cameras source, so the flow, the
 * update callbacks and the camera list all share the fields below.
 */
class Pro5ApModeSetupFlow : SetupWiFiDeviceFlow, UpdateStatusListener,
    FoundCamerasProvider {

    private val setupPageModelFactory: Pro5ApModeSetupPageModelFactory
    /**
     * Last status reported by the update controller; it stays null until the first report, and a
     * null status at firmwareCheck reaches the else branch and throws.
     */
    private var updateStatus: UpdateStatus? = null
    /**
     * Set when the user picks or edits a camera in the list; getNextSetupPageModel reads and
     * clears it on leaving multipleCameras, so only the next step goes to naming and otherwise the
     * flow ends there.
     */
    private var isRenamingCamera = false
    /**
     * True only when built through the device constructor; getInitialSetupPageModel then starts at
     * camera positioning instead of Wi-Fi setup.
     */
    private var isFinishOnboardingFlow = false

    constructor(
        resources: Resources,
        setupSessionModel: SetupSessionModel,
        setupFlowHandler: SetupFlowHandler
    ) : super(
        resources, setupSessionModel, setupFlowHandler
    ) {
        setupPageModelFactory = Pro5ApModeSetupPageModelFactory(resources)
    }

    /**
     * Resumes onboarding for a device that is already known: it registers the device, makes it the
     * selected one and marks the flow so it starts at positioning.
     */
    constructor(
        resources: Resources,
        setupSessionModel: SetupSessionModel,
        setupFlowHandler: SetupFlowHandler,
        device: ArloSmartDevice) : this(resources, setupSessionModel, setupFlowHandler) {

        onDeviceAdded(device)
        setSelectedDeviceId(device.deviceId)
        isFinishOnboardingFlow = true
    }

    override fun getProductType(): ProductType {
        return ProductType.pro5
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.pro5)
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // The discovery parameters carry a one-element set holding this model string and null for
        // the other two arguments.
        return DiscoveryCallParameters(setOf("VMC4060A"),null, null)
    }

    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        // The flow reports that it needs the 2.4 GHz band.
        return WifiFrequencyInterval.MHz2400
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return if (isFinishOnboardingFlow) {
            setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
        } else {
            setupPageModelFactory.createEnableWifiSetupPageModel(SetupPageType.connectWiFi)
        }
    }

    /**
     * Returning null ends the flow. Pages this flow doesn't handle fall through to the superclass.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        val model: SetupPageModel?
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi -> {
                model = setupPageModelFactory.createConnectWifiSetupPageModel(SetupPageType.wifiPassword)
            }
            SetupPageType.wifiPassword -> {
                model = setupPageModelFactory.createInsertBatterySetupPageModel(SetupPageType.addBattery)
            }
            SetupPageType.addBattery, SetupPageType.cameraPressSync -> {
                model = setupPageModelFactory.createCameraBlinkingBlueSetupPageModel(SetupPageType.blinkingBlue)
            }
            SetupPageType.blinkingBlue -> {
                model = setupPageModelFactory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
            }
            SetupPageType.showQRCode -> {
                model = setupPageModelFactory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
            }
            SetupPageType.cameraDiscovery -> {
                // Zero discovered devices leads to the failure page; one or more leads to the
                // success page.
                model = if (discoveredDevices.isEmpty()) {
                    setupPageModelFactory.createDiscoveryFailedSetupPageModel(
                        SetupPageType.cameraDiscoveryFailed)
                } else {
                    setupPageModelFactory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            SetupPageType.cameraDiscoveryFailed -> {
                // A failed discovery restarts at the initial page: Wi-Fi setup, or positioning
                // when the flow resumes a known device.
                model = initialSetupPageModel
            }
            SetupPageType.discoverySuccess -> {
                // Exactly one device goes straight to naming and records that naming was shown;
                // for example, two or more devices open the selection list instead, with no
                // tracking call.
                if (discoveredDevices.size == 1) {
                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                        DEVICE_TYPE.camera,
                        selectedDeviceId
                    )
                    model = setupPageModelFactory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                } else {
                    model = setupPageModelFactory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }
            }
            SetupPageType.multipleCameras -> {
                if (isRenamingCamera) {
                    isRenamingCamera = false
                    // A claimed device gets a name page built with the discoverySuccess type, and
                    // an unclaimed one gets the nameCamera type; naming is tracked in both cases.
                    val nextPage = if (isDeviceClaimed(selectedDeviceId))
                        SetupPageType.discoverySuccess
                    else SetupPageType.nameCamera
                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                        DEVICE_TYPE.camera,
                        selectedDeviceId
                    )
                    model = setupPageModelFactory.createNameCameraSetupPageModel(nextPage)
                } else {
                    // Leaving the list without picking or editing a camera ends the flow.
                    return null
                }
            }
            SetupPageType.nameCamera, SetupPageType.firmwareCheckFailure -> {
                // The check runs in the background for the selected device while the firmwareCheck
                // page shows; its result comes back through onUpdateStatusChanged, which moves the
                // flow on.
                CameraApModeUpdateController(selectedDeviceId, true).start(
                    this)
                model = setupPageModelFactory.createCheckFirmwareUpdatesSetupPageModel(
                    SetupPageType.firmwareCheck, selectedDeviceId)
            }
            SetupPageType.firmwareCheck -> {
                // AVAILABLE leads to upgrading, UP_TO_DATE to the up-to-date page and FAILED to
                // the failure page. SUSPENDED rebuilds the check page without starting a new
                // controller, and any other status, including null, throws.
                model = when (updateStatus) {
                UpdateStatus.AVAILABLE ->
                    setupPageModelFactory.createProcessFirmwareUpdatesSetupPageModel(SetupPageType.firmwareUpgrading, selectedDeviceId)
                UpdateStatus.UP_TO_DATE ->
                    setupPageModelFactory.createFirmwareUpToDateSetupPageModel(SetupPageType.firmwareUpToDate, selectedDeviceId)
                UpdateStatus.FAILED ->
                    setupPageModelFactory.createFirmwareUpdateFailedSetupPageModel(
                        SetupPageType.firmwareCheckFailure
                    )
                UpdateStatus.SUSPENDED ->
                        setupPageModelFactory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck, selectedDeviceId)
                else -> throw IllegalStateException("unexpected camera update status $updateStatus")
            }
            }
            SetupPageType.firmwareUpToDate -> {
                // With one discovered camera the flow goes on to positioning; with several, the
                // place-camera factory builds a page of the discoverySuccess type.
                model = if (discoveredDevices.size == 1) {
                    setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
                } else {
                    setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            SetupPageType.firmwareUpgrading -> {
                // Only UP_TO_DATE counts as success and SUSPENDED returns to the check page;
                // AVAILABLE, FAILED or null all give the failure page.
                model = when (updateStatus) {
                    UpdateStatus.UP_TO_DATE ->
                        setupPageModelFactory.createFirmwareUpdateCompletedSetupPageModel(
                            SetupPageType.firmwareUpToDate)
                    UpdateStatus.SUSPENDED ->
                        setupPageModelFactory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck, selectedDeviceId)
                    else ->
                        setupPageModelFactory.createFirmwareUpdateFailedSetupPageModel(
                            SetupPageType.firmwareCheckFailure)
                }
            }
            SetupPageType.cameraPosition -> {
                // Positioning is the last page of this flow.
                return null
            }
            else -> model = super.getNextSetupPageModel()
        }
        return model
    }

    /**
     * Handles the alternate button on each page; types not listed here are handled by the
     * superclass.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        val model: SetupPageModel
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi -> {
                model = setupPageModelFactory.createHelpSetupPageModel(SetupPageType.help, getCamerasKbArticleLink(
                    SetupPageType.connectWiFi))
            }
            SetupPageType.cameraDiscoveryFailed -> {
                model = setupPageModelFactory.createHelpSetupPageModel(SetupPageType.help, getCamerasKbArticleLink(
                    SetupPageType.cameraDiscoveryFailed))
            }
            SetupPageType.multipleCameras -> {
                // From the camera list, the alternate action restarts the flow at its initial
                // page.
                model = initialSetupPageModel
            }
            SetupPageType.firmwareCheckFailure -> {
                // Skipping a failed firmware check goes on the same way as the up-to-date page:
                // positioning for one camera, a discoverySuccess-type page for several.
                model = if (discoveredDevices.size == 1) {
                    setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
                } else {
                    setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            SetupPageType.blinkingBlue -> {
                // From the blinking-blue page, the alternate action opens the press-sync page,
                // whose next step returns to blinkingBlue.
                model = setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)
            }
            SetupPageType.showQRCode -> {
                model = setupPageModelFactory.createHelpSetupPageModel(SetupPageType.help, getCamerasKbArticleLink(SetupPageType.showQRCode))
            }
            else -> model = super.getSecondaryActionSetupPageModel()
        }
        return model
    }

    override fun onUpdateStatusChanged(status: UpdateStatus) {
        // The status must be stored before onNext, because the firmware branches of
        // getNextSetupPageModel read it while picking the page.
        updateStatus = status
        onNext()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        // Maps page types to help-article keys; the two listed together share a key, and any other
        // type uses the superclass mapping.
        return when (setupPageType) {
            SetupPageType.addBattery -> "ultraInsertBatteries"
            SetupPageType.cameraPressSync -> "syncHub"
            SetupPageType.blinkingBlue -> "blinkingBlueLight"
            SetupPageType.discoverySuccess, SetupPageType.cameraPosition -> {
                "cameraPositioning"
            }
            else -> super.getKbArticleKey(setupPageType)
        }
    }

    override fun getSelectedCamera(): ArloSmartDevice? {
        // Looks the selected id up as a CameraInfo through DeviceUtils.
        return DeviceUtils.getInstance().getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)
    }

    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        val applicableDevices = setupSessionModel.addedDeviceIds
        // The adapter gets the session's added device ids, and convert gets a list copy of the
        // discovered devices.
        val apModeCameraFoundItemAdapter = ApModeCameraFoundItemAdapter(applicableDevices)
        return apModeCameraFoundItemAdapter.convert(discoveredDevices.toList())
    }

    override fun setCameraNamesForPreviousCamerasInAccount() {
        val camerasInfo = discoveredDevices
        for (cameraInfo in camerasInfo) {
            val camera: CameraInfo? = DeviceUtils.getInstance().getCamera(cameraInfo.deviceId)
            // A discovered camera takes its name from the account's copy only when its own name is
            // null or empty, so names that are already set are kept.
            if (camera != null && cameraInfo.deviceName.isNullOrEmpty()) {
                cameraInfo.deviceName = camera.deviceName
            }
        }
    }

    override fun hasAllCamerasClaimed(): Boolean {
        val applicableDevices = setupSessionModel.addedDeviceIds
        val devices = discoveredDevices.map { cameraInfo -> cameraInfo.deviceId }
        // True when every discovered id is among the session's added ids; for example, an empty
        // discovered list gives true, and duplicate ids don't change the result.
        return applicableDevices.containsAll(devices)
    }

    override fun onDeviceSelected(smartDevice: ArloSmartDevice?) {
        // The flag makes the next step out of multipleCameras go to naming instead of ending the
        // flow.
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    override fun onNameEditSelected(smartDevice: ArloSmartDevice?) {
        isRenamingCamera = true
        // Sets the same flag and selection path as onDeviceSelected, so editing a name also leads
        // to the naming page.
        super.onDeviceSelected(smartDevice)
    }

    override fun onDeviceNameSelected(deviceName: String, callback: OperationCallback?) {
        // A claimed camera is renamed directly by the interactor, which passes success and the new
        // name to the callback if one was given; an unclaimed camera is named through the
        // superclass.
        if (isDeviceClaimed(selectedDeviceId)) {
            val renameInteractor = ChangeDeviceNameInteractor(
                getSelectedCamera(),
                deviceName
            ) { success, newName ->
                callback?.onComplete(success, newName)
            }
            renameInteractor.invoke()
        } else {
            super.onDeviceNameSelected(deviceName, callback)
        }
    }

    override fun shouldDelayDiscovery(): Boolean {
        // Every call returns true.
        return true
    }

    /**
     * Returns null at once for types other than the three listed; otherwise it resolves the key
     * against the generic cameras product description, not pro5, and gives null if that
     * description is null.
     */
    private fun getCamerasKbArticleLink(setupPageType: SetupPageType?): String? {
        val articleKey = when (setupPageType) {
            SetupPageType.connectWiFi -> {
                "connectNetwork"
            }
            SetupPageType.cameraDiscoveryFailed -> {
                "deviceNotFound"
            }
            SetupPageType.showQRCode -> {
                "cantHearChime"
            }
            else -> return null
        }
        val description = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras)
        return description?.getKbArticleUrl(articleKey)
    }

}
