/*
 * Drives an access-point-mode camera setup wizard by mapping the current page type to the next
 * page model, built through the page factory: Wi-Fi, password, power, sync, QR code, discovery,
 * naming, firmware check and placement. Firmware status arrives asynchronously through
 * onUpdateStatusChanged, which stores it and calls onNext so the firmware pages re-read it. Two
 * counters of state steer branching: connectionAttempt counts empty discovery rounds, and
 * isRenamingCamera is set by the selection callbacks and consumed by the multiple-cameras page.
 * Any branch that yields null falls back to the parent flow's next page.
 */
package com.lansalor.app.setup.camera.sparrow.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
import com.lansalor.app.setup.camera.roadrunner.mode.ap.ApModeCameraFoundItemAdapter
import com.lansalor.app.setup.camera.sparrow.SparrowSetupPageModelFactory
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow
import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.app.setup.interactor.ChangeDeviceNameInteractor
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

class SparrowApModeSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
) :
    SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler),
    UpdateStatusListener,
    FoundCamerasProvider {

    /**
     * Every page type handed to the factory becomes the type that getNextSetupPageModel switches
     * on for the following step.
     */
    private val factory = SparrowSetupPageModelFactory(resources)
    /**
     * Counts discovery rounds that found nothing; it is post-incremented in the cameraDiscovery
     * branch and reset to zero only on discoverySuccess.
     */
    private var connectionAttempt = 0
    /**
     * Null until the first onUpdateStatusChanged call; the firmwareCheck branch throws if it is
     * still null when that page advances.
     */
    private var updateStatus: UpdateStatus? = null
    /**
     * Set by onDeviceSelected and onNameEditSelected, and cleared when the multipleCameras branch
     * consumes it, so one selection advances the list page once.
     */
    private var isRenamingCamera = false

    override fun getProductType() = ProductType.sparrow

    /**
     * Discovery is limited to a single model string, the same one handed to the discovery page
     * below.
     */
    override fun createDiscoveryCallParameters() = DiscoveryCallParameters(hashSetOf("VMC2040A"), null, null)

    override fun getWifiIntervalRequired() = WifiFrequencyInterval.MHz2400

    /**
     * The description is looked up for the camera group rather than getProductType(); its KB
     * article URLs feed the help pages.
     */
    override fun getDeviceDescription(): DeviceSupport.DeviceDescription =
        DeviceSupport.getInstance().getDeviceDescription(ProductType.essentialCameraGroup)

    override fun getInitialSetupPageModel() =
        factory.createEnableWifiSetupPageModel(SetupPageType.connectWiFi)

    /**
     * A branch yielding null, such as finish, a null page type, or the camera list without a
     * pending selection, is replaced by the parent's result through the elvis at the end.
     */
    override fun getNextSetupPageModel() = when (currentSetupPageModel?.setupPageType) {
        SetupPageType.connectWiFi -> {
            factory.createWifiPasswordSetupPageModel(SetupPageType.wifiPassword)
        }
        SetupPageType.wifiPassword -> {
            factory.createCameraPowerSetupPageModel(SetupPageType.powerDevice)
        }
        SetupPageType.powerDevice -> {
            factory.createCameraSyncOnboardingSetupPageModel(SetupPageType.pressSync)
        }
        SetupPageType.pressSync -> {
            factory.createShowQRCodeSetupPageModel(SetupPageType.showQRCode)
        }
        SetupPageType.showQRCode -> {
            factory.createCameraDiscoverySetupPageModel(
                SetupPageType.cameraDiscovery,
                "VMC2040A"
            )
        }
        SetupPageType.cameraDiscovery -> when {
            // Post-increment compares the old value. Example: the first empty round sees 0 and
            // restarts at the Wi-Fi page; the second sees 1 and shows the failure page.
            discoveredDevices.isEmpty() -> when (connectionAttempt++) {
                0 ->
                    factory.createEnableWifiSetupPageModel(
                        SetupPageType.connectWiFi,
                        clearStackTop = true
                    )
                else -> factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
            }
            else -> factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
        }
        // connectionAttempt is not reset here, so after this restart a further empty discovery
        // goes straight to the failure page again.
        SetupPageType.cameraDiscoveryFailed -> {
            getInitialSetupPageModel()
        }
        SetupPageType.discoverySuccess -> {
            // Clears the retry count so a later discovery round gets its own Wi-Fi retry.
            connectionAttempt = 0
            if (discoveredDevices.size == 1) {
                setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                    DEVICE_TYPE.camera,
                    selectedDeviceId
                )
                factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
            } else {
                factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
            }
        }
        SetupPageType.multipleCameras -> {
            // Only move on when a camera was picked from the list or chosen for renaming;
            // otherwise the parent flow decides.
            if (isRenamingCamera) {
                isRenamingCamera = false // reset the flag
                // A device already claimed gets a name-camera page typed discoverySuccess, so
                // advancing from it returns to the discovery-success branch instead of naming and
                // firmware.
                val type = when (isDeviceClaimed(selectedDeviceId)) {
                    true -> {
                        // If the camera is already added, we don't need to check again.
                        // Return to showing discovery page.
                        SetupPageType.discoverySuccess
                    }
                    else -> {
                        SetupPageType.nameCamera
                    }
                }
                // Naming is tracked as presented in both cases, claimed or not.
                setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                    DEVICE_TYPE.camera,
                    selectedDeviceId
                )
                factory.createNameCameraSetupPageModel(type)
            } else {
                null
            }
        }
        SetupPageType.firmwareCheckFailure,
        SetupPageType.nameCamera -> {
            // The next step from the name camera page is to automatically check
            // for firmware updates.
            try {
                // start registers this flow as the status listener; the result comes back through
                // onUpdateStatusChanged, which re-enters the firmwareCheck branch. An
                // IllegalStateException from construction or start yields a failure page typed
                // nameCamera, so its next step retries this branch.
                CameraApModeUpdateController(selectedDeviceId).start(this)
                factory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck)
            } catch (e: IllegalStateException) {
                ArloLog.e(
                    TAG,
                    "${e.message}. The unique deviceId is ${getSelectedCamera()?.uniqueId} ",
                    e,
                    true
                )
                factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.nameCamera)
            }
        }
        SetupPageType.firmwareCheck -> {
            // SUSPENDED re-shows the check page and waits for another status; null or any unlisted
            // status throws.
            when (updateStatus) {
                UpdateStatus.AVAILABLE -> factory.createProcessFirmwareUpdatesSetupPageModel(
                    SetupPageType.firmwareUpgrading
                )
                UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpToDateSetupPageModel(
                    SetupPageType.firmwareUpToDate
                )
                UpdateStatus.FAILED ->
                    factory.createFirmwareUpdateFailedSetupPageModel(
                        SetupPageType.firmwareCheckFailure
                    )
                UpdateStatus.SUSPENDED -> factory.createCheckFirmwareUpdatesSetupPageModel(
                    SetupPageType.firmwareCheck
                )
                else -> throw IllegalStateException("unexpected camera update status $updateStatus")
            }
        }
        // With several devices the placement page is typed discoverySuccess, so the next step
        // re-enters that branch and shows the camera list again.
        SetupPageType.firmwareUpToDate -> {
            // If there's more than one discovered device, go back to Discovery Page.
            // Otherwise, continue to finish.
            if (discoveredDevices.size == 1) {
                factory.createPlaceCameraSetupPageModel(SetupPageType.finish)
            } else {
                factory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
            }
        }
        SetupPageType.firmwareUpgrading -> {
            // An unlisted status shows a failure page typed firmwareCheck, whose next step
            // evaluates updateStatus once more.
            when (updateStatus) {
                UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpdateCompletedSetupPageModel(
                    SetupPageType.firmwareUpToDate
                )
                UpdateStatus.FAILED -> factory.createFirmwareUpdateFailedSetupPageModel(
                    SetupPageType.firmwareCheckFailure
                )
                UpdateStatus.SUSPENDED -> factory.createCheckFirmwareUpdatesSetupPageModel(
                    SetupPageType.firmwareCheck
                )
                else -> factory.createFirmwareUpdateFailedSetupPageModel(
                    SetupPageType.firmwareCheck
                )
            }
        }
        SetupPageType.finish -> null
        null -> null
        else -> {
            throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
    } ?: super.getNextSetupPageModel()

    /**
     * Unlike getNextSetupPageModel, pages without a secondary action throw instead of returning
     * null; only a null page type defers to the parent.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel = when (currentSetupPageModel?.setupPageType) {
        // The three help branches share one pattern: the page type maps to a KB key, then to a URL
        // from the device description.
        SetupPageType.connectWiFi -> {
            factory.createHelpSetupPageModel(
                SetupPageType.help,
                getDeviceDescription()
                    .getKbArticleUrl(getKbArticleKey(currentSetupPageModel?.setupPageType))
            )
        }
        SetupPageType.showQRCode -> {
            factory.createHelpSetupPageModel(
                SetupPageType.help,
                getDeviceDescription()
                    .getKbArticleUrl(getKbArticleKey(currentSetupPageModel?.setupPageType))
            )
        }
        SetupPageType.cameraDiscoveryFailed -> {
            factory.createHelpSetupPageModel(
                SetupPageType.help,
                getDeviceDescription()
                    .getKbArticleUrl(getKbArticleKey(currentSetupPageModel?.setupPageType))
            )
        }
        // Skipping naming or firmware goes straight to placement, typed finish for one device or
        // discoverySuccess for several, as after firmwareUpToDate.
        SetupPageType.firmwareCheckFailure,
        SetupPageType.nameCamera,
        SetupPageType.firmwareCheck,
        SetupPageType.firmwareUpgradeFailure -> {
            if (discoveredDevices.size == 1) {
                factory.createPlaceCameraSetupPageModel(SetupPageType.finish)
            } else {
                factory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
            }
        }
        SetupPageType.multipleCameras -> {
            // go to first page
            getInitialSetupPageModel()
        }
        SetupPageType.wifiPassword,
        SetupPageType.pressSync,
        SetupPageType.cameraDiscovery,
        SetupPageType.discoverySuccess,
        SetupPageType.firmwareUpToDate,
        SetupPageType.firmwareUpgrading,
        SetupPageType.finish,
        -> throw NotImplementedError("Secondary action for ${currentSetupPageModel?.setupPageType} is not implemented")
        null -> super.getSecondaryActionSetupPageModel()
        else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
    }

    /**
     * Only these three page types have a KB key; any other yields null, which is passed on to
     * getKbArticleUrl unchanged.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?) = when (setupPageType) {
        SetupPageType.connectWiFi -> "connectNetwork"
        SetupPageType.showQRCode -> "cantHearChime"
        SetupPageType.cameraDiscoveryFailed -> "deviceNotFound"

        else -> null
    }

    override fun onUpdateStatusChanged(status: UpdateStatus) {
        this.updateStatus = status
        // onNext re-enters getNextSetupPageModel while the current page is firmwareCheck or
        // firmwareUpgrading, whose branches read the status stored above.
        onNext()
    }

    /**
     * Looks up the device by selectedDeviceId as CameraInfo; the result may be null, which the
     * firmware error log tolerates with a safe call.
     */
    override fun getSelectedCamera() =
        DeviceUtils.getInstance()
            .getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)

    /**
     * The adapter gets the session's added device IDs, which it can use to mark devices already
     * claimed in this session.
     */
    override fun getDiscoveredCameraItems(): List<CameraListItem> =
        ApModeCameraFoundItemAdapter(setupSessionModel.addedDeviceIds)
            .convert(discoveredDevices.toList())

    /**
     * For each discovered device that DeviceUtils already knows, its existing name overwrites the
     * discovered name; unknown devices keep theirs.
     */
    override fun setCameraNamesForPreviousCamerasInAccount() {
        discoveredDevices.forEach {
            DeviceUtils.getInstance().getCamera(it.deviceId)?.let { alreadyAddedCamera ->
                it.deviceName = alreadyAddedCamera.deviceName
            }
        }
    }

    override fun hasAllCamerasClaimed(): Boolean {
        val addedIds = setupSessionModel.addedDeviceIds
        // Returns true when nothing was discovered, since containsAll of an empty list is true.
        return addedIds.containsAll(discoveredDevices.map { it.deviceId })
    }

    override fun onDeviceSelected(smartDevice: ArloSmartDevice?) {
        isRenamingCamera = true
        // Setting the flag before super lets the list page advance on the next
        // getNextSetupPageModel call.
        super.onDeviceSelected(smartDevice)
    }

    override fun onNameEditSelected(smartDevice: ArloSmartDevice?) {
        isRenamingCamera = true
        // Calls super.onDeviceSelected, not super.onNameEditSelected, so a name edit selects the
        // device exactly as a plain selection does.
        super.onDeviceSelected(smartDevice)
    }

    override fun onDeviceNameSelected(deviceName: String, callback: OperationCallback?) {
        // A claimed camera is renamed directly through the interactor, and its result is forwarded
        // to the callback if one is given; an unclaimed one follows the parent's naming path.
        if (isDeviceClaimed(selectedDeviceId)) {
            val changeDeviceNameInteractor =
                ChangeDeviceNameInteractor(getSelectedCamera(), deviceName) { success, message ->
                    callback?.onComplete(success, message)
                }
            changeDeviceNameInteractor.invoke()
        } else {
            super.onDeviceNameSelected(deviceName, callback)
        }
    }

    override fun shouldDelayDiscovery() = true
}
