/*
 * Runs the pro4 AP-mode camera setup as a page state machine: each call to getNextSetupPageModel
 * or getSecondaryActionSetupPageModel reads the current page type and asks
 * Pro4ApModeSetupPageModelFactory for the page that follows. The pages run from Wi-Fi setup
 * through battery, blinking light, QR code and discovery, then to naming, the firmware check and
 * camera placement. Firmware results arrive asynchronously in onUpdateStatusChanged, which stores
 * the status and then calls onNext. The firmwareCheck and firmwareUpgrading branches read that
 * stored status. Device selection sets a renaming flag, and the multipleCameras branch consumes
 * that flag to decide whether to show a naming page.
 */
package com.lansalor.app.setup.camera.pro4.mode.ap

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

class Pro4ApModeSetupFlow : SetupWiFiDeviceFlow, UpdateStatusListener, FoundCamerasProvider {

    /**
     * Builds every page model this flow returns; it is created once from resources in the primary
     * constructor.
     */
    private val setupPageModelFactory: Pro4ApModeSetupPageModelFactory
    /**
     * Last status reported by the firmware update controller; it stays null until the first
     * callback, and the firmwareCheck branch throws if it is still null there.
     */
    private var updateStatus: UpdateStatus? = null
    /**
     * Set by onDeviceSelected and onNameEditSelected, then read and reset in the multipleCameras
     * branch, so each selection yields exactly one naming page.
     */
    private var isRenamingCamera = false
    /**
     * True only when built with an existing device; the initial page becomes cameraPosition
     * instead of connectWiFi, which also changes where discovery failure and the multipleCameras
     * secondary action restart.
     */
    private var isFinishOnboardingFlow = false

    constructor(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler) : super(
        resources,
        setupSessionModel,
        setupFlowHandler
    ) {
        setupPageModelFactory = Pro4ApModeSetupPageModelFactory(resources)
    }

    constructor(
        resources: Resources,
        setupSessionModel: SetupSessionModel,
        setupFlowHandler: SetupFlowHandler,
        device: ArloSmartDevice
    ) : this(resources, setupSessionModel, setupFlowHandler) {
        // Registers and selects the given device up front, so the Wi-Fi and discovery pages are
        // skipped entirely.
        onDeviceAdded(device)
        setSelectedDeviceId(device.deviceId)
        isFinishOnboardingFlow = true
    }

    override fun getProductType(): ProductType {
        return ProductType.pro4
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.pro4)
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters? {
        // Discovery is restricted to a single model identifier; the other two parameters are left
        // null.
        return DiscoveryCallParameters(setOf("VMC4041PA"), null, null)
    }

    override fun getWifiIntervalRequired(): WifiFrequencyInterval? {
        // The camera must join a 2.4 GHz network.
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
     * Returns null when the current page has no successor here; unlisted page types fall through
     * to the superclass.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.getSetupPageType()) {
            SetupPageType.connectWiFi -> {
                setupPageModelFactory.createConnectWifiSetupPageModel(SetupPageType.wifiPassword)
            }
            SetupPageType.wifiPassword -> {
                setupPageModelFactory.createInsertBatterySetupPageModel(SetupPageType.addBattery)
            }
            // cameraPressSync is reached from the blinkingBlue secondary action, and both rejoin
            // the main path at blinkingBlue.
            SetupPageType.addBattery,
            SetupPageType.cameraPressSync -> {
                setupPageModelFactory.createCameraBlinkingBlueSetupPageModel(SetupPageType.blinkingBlue)
            }
            SetupPageType.blinkingBlue -> {
                setupPageModelFactory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
            }
            SetupPageType.showQRCode -> {
                setupPageModelFactory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
            }
            SetupPageType.cameraDiscovery -> {
                // The discovered device count decides the outcome: none leads to the failure page,
                // one or more to discoverySuccess.
                if (!discoveredDevices.isEmpty()) {
                    setupPageModelFactory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                } else {
                    setupPageModelFactory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                }
            }
            SetupPageType.cameraDiscoveryFailed -> {
                // Restarts from the initial page, which is connectWiFi unless this flow was built
                // with an existing device.
                getInitialSetupPageModel()
            }
            SetupPageType.discoverySuccess -> {
                // With exactly one discovered camera, naming is shown directly; with three, for
                // example, the user first picks one from the multipleCameras list.
                if (discoveredDevices.size == 1) {
                    setupSessionModel.onboardingFlowTrackingRepo
                        .trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId())
                    setupPageModelFactory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                } else {
                    setupPageModelFactory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }
            }
            SetupPageType.multipleCameras -> {

                // Leaving the list without a prior selection or edit yields null, so no page
                // follows.
                return if (isRenamingCamera) {
                    isRenamingCamera = false
                    // A claimed device gets a naming page typed discoverySuccess, so its next step
                    // returns to the success routing; an unclaimed one gets a nameCamera page,
                    // which leads on to the firmware check.
                    val pageType: SetupPageType =
                        if (isDeviceClaimed(selectedDeviceId)) SetupPageType.discoverySuccess else SetupPageType.nameCamera
                    setupSessionModel.onboardingFlowTrackingRepo
                        .trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId())
                    setupPageModelFactory.createNameCameraSetupPageModel(pageType)
                } else {
                    null
                }
            }
            SetupPageType.nameCamera,
            SetupPageType.firmwareCheckFailure -> {
                // Starts an update check with this flow as listener, whose callbacks land in
                // onUpdateStatusChanged; retrying from firmwareCheckFailure starts a fresh
                // controller.
                CameraApModeUpdateController(selectedDeviceId, true).start(this)
                setupPageModelFactory.createCheckFirmwareUpdatesSetupPageModel(
                    SetupPageType.firmwareCheck, selectedDeviceId
                )
            }
            SetupPageType.firmwareCheck -> {
                // SUSPENDED re-shows the check page, while null or any unlisted status throws.
                when (updateStatus) {
                    UpdateStatus.AVAILABLE -> {
                        setupPageModelFactory.createProcessFirmwareUpdatesSetupPageModel(
                            SetupPageType.firmwareUpgrading, selectedDeviceId
                        )
                    }
                    UpdateStatus.UP_TO_DATE -> {
                        setupPageModelFactory.createFirmwareUpToDateSetupPageModel(
                            SetupPageType.firmwareUpToDate, selectedDeviceId
                        )
                    }
                    UpdateStatus.FAILED -> {
                        setupPageModelFactory.createFirmwareUpdateFailedSetupPageModel(
                            SetupPageType.firmwareCheckFailure
                        )
                    }
                    UpdateStatus.SUSPENDED -> {
                        setupPageModelFactory.createCheckFirmwareUpdatesSetupPageModel(
                            SetupPageType.firmwareCheck, selectedDeviceId
                        )
                    }
                    else -> {
                        throw IllegalStateException("unexpected camera update status $updateStatus")
                    }
                }
            }
            SetupPageType.firmwareUpToDate -> {
                // One camera goes to placement; with several, the placement page is typed
                // discoverySuccess, so the next step re-enters that branch and shows the list for
                // the remaining cameras.
                if (discoveredDevices.size == 1) {
                    return setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
                } else {
                    return setupPageModelFactory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            SetupPageType.firmwareUpgrading -> {
                // Any status besides UP_TO_DATE or SUSPENDED, including FAILED or null, leads to
                // the failure page, where a retry restarts the check.
                return when (updateStatus) {
                    UpdateStatus.UP_TO_DATE -> {
                        setupPageModelFactory.createFirmwareUpdateCompletedSetupPageModel(
                            SetupPageType.firmwareUpToDate
                        )
                    }
                    UpdateStatus.SUSPENDED -> {
                        setupPageModelFactory.createCheckFirmwareUpdatesSetupPageModel(
                            SetupPageType.firmwareCheck, selectedDeviceId
                        )
                    }
                    else -> {
                        setupPageModelFactory.createFirmwareUpdateFailedSetupPageModel(
                            SetupPageType.firmwareCheckFailure
                        )
                    }
                }
            }
            SetupPageType.cameraPosition -> {
                // Placement is the last page of this flow.
                return null
            }
            else -> {
                return super.getNextSetupPageModel()
            }
        }
    }

    /**
     * Picks the page for the secondary button; help pages carry a knowledge-base URL that may be
     * null.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi -> {
                setupPageModelFactory.createHelpSetupPageModel(
                    SetupPageType.help,
                    getCamerasKbArticleLink(SetupPageType.connectWiFi)
                )
            }
            SetupPageType.cameraDiscoveryFailed -> {
                setupPageModelFactory.createHelpSetupPageModel(
                    SetupPageType.help,
                    getCamerasKbArticleLink(SetupPageType.cameraDiscoveryFailed)
                )
            }
            SetupPageType.multipleCameras -> {
                // Rescanning from the camera list restarts at the initial page.
                getInitialSetupPageModel()
            }
            SetupPageType.firmwareCheckFailure -> {
                // Skipping a failed firmware check routes like firmwareUpToDate: placement for one
                // camera, back to the success routing for several.
                if (discoveredDevices.size == 1) {
                    return setupPageModelFactory.createPlaceCameraSetupPageModel(
                        SetupPageType.cameraPosition
                    )
                } else {
                    return setupPageModelFactory.createPlaceCameraSetupPageModel(
                        SetupPageType.discoverySuccess
                    )
                }
            }
            SetupPageType.blinkingBlue -> {
                // The press-sync page's next step returns to blinkingBlue.
                setupPageModelFactory.createPressSyncSetupPageModel(SetupPageType.cameraPressSync)
            }
            SetupPageType.showQRCode -> {
                setupPageModelFactory.createHelpSetupPageModel(
                    SetupPageType.help,
                    getCamerasKbArticleLink(SetupPageType.showQRCode)
                )
            }
            else -> {
                super.getSecondaryActionSetupPageModel()
            }
        }
    }

    override fun onUpdateStatusChanged(status: UpdateStatus) {
        // The status is stored before onNext so the firmware branches see the new value.
        this.updateStatus = status
        onNext()
    }

    /**
     * Maps three pages to section keys of the general cameras description rather than the pro4
     * one, and returns null for other pages or when that description is missing.
     */
    private fun getCamerasKbArticleLink(setupPageType: SetupPageType?): String? {
        val sectionId: String? = when (setupPageType) {
            SetupPageType.connectWiFi -> "connectNetwork"
            SetupPageType.showQRCode -> "cantHearChime"
            SetupPageType.cameraDiscoveryFailed -> "deviceNotFound"
            else -> null
        } ?: return null

        val product: DeviceSupport.DeviceDescription? =
            DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras)
        return product?.getKbArticleUrl(sectionId)
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        // Keys for pro4 learn-more articles; any other page defers to the superclass.
        return when (setupPageType) {
            SetupPageType.addBattery -> "ultraInsertBatteries"
            SetupPageType.cameraPressSync -> "syncHub"
            SetupPageType.blinkingBlue -> "blinkingBlueLight"
            SetupPageType.cameraPosition,
            SetupPageType.discoverySuccess -> "cameraPositioning"
            else -> super.getKbArticleKey(setupPageType)
        }
    }

    override fun getSelectedCamera(): ArloSmartDevice? {
        // Resolves the selected id against account devices as a CameraInfo, and returns null if no
        // match is found.
        return DeviceUtils.getInstance().getDeviceByDeviceId(
            selectedDeviceId, CameraInfo::class.java
        )
    }

    override fun getDiscoveredCameraItems(): MutableList<CameraListItem> {
        val addedDevices = setupSessionModel.addedDeviceIds
        // The adapter receives the added ids along with a copied list of discovered devices.
        val converter = ApModeCameraFoundItemAdapter(addedDevices)
        return converter.convert(discoveredDevices.toList()).toMutableList()
    }

    /**
     * Discovery is always delayed for this product.
     */
    override fun shouldDelayDiscovery(): Boolean {
        return true
    }

    override fun setCameraNamesForPreviousCamerasInAccount() {
        // For discovered cameras that are already in the account but have no name,
        // use the name of the account camera.
        for (scanResultDevice in discoveredDevices) {
            val accountCamera = DeviceUtils.getInstance().getCamera(scanResultDevice.deviceId)
            if (accountCamera != null) {
                // Only empty or null names are filled, so a name reported by the scan is kept.
                if (scanResultDevice.deviceName.isNullOrEmpty()) {
                    scanResultDevice.deviceName = accountCamera.deviceName
                }
            }
        }
    }

    override fun hasAllCamerasClaimed(): Boolean {
        val addedDevices = setupSessionModel.addedDeviceIds

        // Check if all devices have been claimed.
        val deviceIds: List<String> = discoveredDevices.map { smartDevice -> smartDevice.deviceId.orEmpty() }
        return addedDevices.containsAll(deviceIds)
    }

    override fun onDeviceSelected(smartDevice: ArloSmartDevice?) {
        // Remember that the current step was a rename of camera.
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    override fun onNameEditSelected(smartDevice: ArloSmartDevice?) {
        // Remember that the current step was a rename of camera.
        isRenamingCamera = true
        // Sets the same flag as selection, so the next multipleCameras step produces a naming
        // page.
        super.onDeviceSelected(smartDevice)
    }

    override fun onDeviceNameSelected(deviceName: String, callback: OperationCallback?) {
        // A claimed device is only renamed through the interactor, with its result passed to the
        // callback; an unclaimed one defers to the superclass.
        if (isDeviceClaimed(selectedDeviceId)) {
            // Device is already claimed, so only rename it.
            ChangeDeviceNameInteractor(
                getSelectedCamera(),
                deviceName
            ) { isSuccess: Boolean, error: String? ->
                callback?.onComplete(
                    isSuccess, error
                )
            }
                .invoke()
        } else {
            super.onDeviceNameSelected(deviceName, callback)
        }
    }
}
