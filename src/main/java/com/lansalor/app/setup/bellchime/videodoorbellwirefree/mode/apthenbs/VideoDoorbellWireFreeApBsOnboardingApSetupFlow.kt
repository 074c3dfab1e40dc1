/*
 * Drives a video doorbell's onboarding wizard, which runs in AP mode and then in base-station
 * mode, by mapping the current setup page to the next page the factory builds. Primary and
 * secondary button presses go through getNextSetupPageModel and getSecondaryActionSetupPageModel.
 * When either returns null, control falls to the superclass. The firmware step is asynchronous:
 * the nameCamera and failure pages start a CameraApModeUpdateController with this flow as its
 * listener. Each status it reports is stored in updateStatus and then advances the wizard.
 * isRenamingCamera links device-selection callbacks to the next press on the multiple-cameras
 * page.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.apthenbs

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.UpdateTraditionalChimeInteractor
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeApModeSetupPageModelFactory
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeFoundItemAdapter
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.getVideoDoorbellWirefreeKbArticleKey
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.resetVideoDoorbellCoachMarkDisplayStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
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
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

class VideoDoorbellWireFreeApBsOnboardingApSetupFlow(resources: Resources,
                                                     setupSessionModel: SetupSessionModel,
                                                     setupFlowHandler: SetupFlowHandler) :
    SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler), UpdateStatusListener,
    FoundCamerasProvider {

    private val factory = VideoDoorbellWireFreeApModeSetupPageModelFactory(resources)
    /**
     * Set by onDeviceSelected and onNameEditSelected, and cleared the first time the
     * multipleCameras page advances, so it gates exactly one naming step per selection.
     */
    private var isRenamingCamera = false
    /**
     * Stays null until the first onUpdateStatusChanged call, so advancing from firmwareCheck
     * before any report reaches the IllegalStateException branch.
     */
    private var updateStatus: UpdateStatus? = null
    /**
     * Set only by the powerDevice or pressSync secondary action, and never reset in this class.
     */
    var hasUserCancelled = false

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // Narrows discovery to one model identifier string, and leaves the other two parameters
        // null.
        return DiscoveryCallParameters(hashSetOf("AVD2001A"), null, null)
    }

    /**
     * Requires the 2.4 GHz band for the Wi-Fi network chosen during setup.
     */
    override fun getWifiIntervalRequired(): WifiFrequencyInterval = WifiFrequencyInterval.MHz2400
    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree)
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createApThenBsIntroScreenSetupPageModel(SetupPageType.videoDoorbellIntro)
    }

    /**
     * The linear part runs intro, connectWiFi, wifiPassword, powerDevice, pressSync, showQRCode,
     * then cameraDiscovery. After that the path branches on how many devices were discovered and
     * on the firmware status. Any page type not listed throws.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        val pageModel = currentSetupPageModel?.setupPageType?.let {
            when (it) {

                SetupPageType.videoDoorbellIntro -> {
                    factory.createConnectWifiSetupPageModel(SetupPageType.connectWiFi)
                }

                SetupPageType.connectWiFi -> {
                    factory.createWifiPasswordSetupPageModel(SetupPageType.wifiPassword)
                }

                SetupPageType.wifiPassword -> {
                    factory.createInsertBatterySetupPageModel(SetupPageType.powerDevice)
                }

                SetupPageType.powerDevice -> {
                    factory.createPressSyncSetupPageModel(SetupPageType.pressSync)
                }

                SetupPageType.pressSync -> {
                    factory.createShowQRCodeSetupPageModel(SetupPageType.showQRCode)
                }

                SetupPageType.showQRCode -> {
                    factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
                }

                SetupPageType.cameraDiscovery -> {
                    // With zero discovered devices the flow goes to the failure page; otherwise it
                    // goes to success.
                    if (discoveredDevices.isEmpty()) {
                        factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                    } else {
                        factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                    }
                }

                SetupPageType.cameraDiscoveryFailed -> {
                    // Retrying after a failed discovery restarts the whole wizard from the intro
                    // page.
                    initialSetupPageModel
                }

                SetupPageType.discoverySuccess -> {
                    resetVideoDoorbellCoachMarkDisplayStatus()
                    // With exactly one device the flow goes straight to naming it; with two or
                    // more it first shows the selection list.
                    if (discoveredDevices.size == 1) {
                        factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                    } else {
                        factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                    }
                }

                SetupPageType.multipleCameras -> {
                    // Without a prior selection this branch yields null and defers to the
                    // superclass.
                    if(isRenamingCamera){
                        isRenamingCamera = false
                        // A claimed device gets a name page typed discoverySuccess, so its next
                        // press re-enters the discoverySuccess branch and returns to the list. For
                        // example, with two devices, one already claimed, renaming the claimed one
                        // goes back to the list rather than on to the firmware check.
                        val type = if(isDeviceClaimed(selectedDeviceId)) SetupPageType.discoverySuccess else SetupPageType.nameCamera
                        factory.createNameCameraSetupPageModel(type)
                    } else {
                        null
                    }
                }

                SetupPageType.nameCamera,
                SetupPageType.firmwareCheckFailure,
                SetupPageType.firmwareUpgradeFailure -> {
                    // Each entry here, including a retry from a check or upgrade failure, starts a
                    // new controller. The controller reports back through onUpdateStatusChanged,
                    // which advances past the firmwareCheck page without user input.
                    CameraApModeUpdateController(selectedDeviceId).start(this)
                    factory.createCheckFirmwareUpdatesSetupPageModel(
                        SetupPageType.firmwareCheck, selectedDeviceId)
                }

                SetupPageType.firmwareCheck -> {
                    // SUSPENDED rebuilds the check page without starting a new controller, so it
                    // waits for the controller's next report.
                    when (updateStatus) {

                        UpdateStatus.AVAILABLE ->
                            factory.createProcessFirmwareUpdatesSetupPageModel(
                                SetupPageType.firmwareUpgrading, selectedDeviceId)

                        UpdateStatus.UP_TO_DATE ->
                            factory.createFirmwareUpToDateSetupPageModel(
                                SetupPageType.firmwareUpToDate, selectedDeviceId)

                        UpdateStatus.FAILED ->
                            factory.createFirmwareUpdateFailedSetupPageModel(
                                SetupPageType.firmwareCheckFailure)

                        UpdateStatus.SUSPENDED ->
                            factory.createCheckFirmwareUpdatesSetupPageModel(
                                SetupPageType.firmwareCheck, selectedDeviceId)

                        else -> throw IllegalStateException(
                            "unexpected camera update status $updateStatus")
                    }
                }

                SetupPageType.firmwareUpToDate -> {
                    // The interactor is invoked with false, and its errors are only logged. The
                    // branch then returns null, handing the final step to the superclass.
                    UpdateTraditionalChimeInteractor(selectedDeviceId, false) {
                        ArloLog.e(this.TAG, it?.message, it)}.invoke()
                    null
                }

                SetupPageType.firmwareUpgrading -> {
                    // Any status other than UP_TO_DATE or SUSPENDED, including FAILED, AVAILABLE
                    // or null, leads to the upgrade-failure page. That page's next press re-runs
                    // the firmware check.
                    when (updateStatus) {

                        UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpdateCompletedSetupPageModel(
                            SetupPageType.firmwareUpToDate)

                        UpdateStatus.SUSPENDED ->
                            factory.createCheckFirmwareUpdatesSetupPageModel(
                                SetupPageType.firmwareCheck, selectedDeviceId)

                        else -> factory.createFirmwareUpdateFailedSetupPageModel(
                            SetupPageType.firmwareUpgradeFailure)
                    }
                }

                else -> throw IllegalStateException("Unexpected setupPageType value $it")
            }
        }

        // A null result, whether from a branch or from a missing current page, defers to the
        // superclass.
        return pageModel ?: super.getNextSetupPageModel()
    }

    /**
     * Handles the secondary button on pages that have one. Pages not listed here throw
     * NotImplementedError.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        val pageModel = currentSetupPageModel?.setupPageType?.let {
            when (it) {

                SetupPageType.showQRCode,
                SetupPageType.connectWiFi,
                SetupPageType.nameCamera -> {
                    // Builds the help page from the device description's article URL, keyed by the
                    // current page type.
                    factory.createHelpSetupPageModel(SetupPageType.help,
                        deviceDescription.getKbArticleUrl(getKbArticleKey(it)))
                }

                SetupPageType.cameraDiscoveryFailed -> {
                    initialSetupPageModel
                }

                SetupPageType.discoverySuccess -> {
                    // With one device the placement page is typed finish; otherwise it is typed
                    // discoverySuccess, so the flow returns to the selection path.
                    if (discoveredDevices.size == 1) {
                        factory.createPlaceCameraSetupPageModel(SetupPageType.finish)
                    } else {
                        factory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                    }
                }

                SetupPageType.powerDevice,
                SetupPageType.pressSync -> {
                    // Cancelling from the power or sync step invokes the same chime interactor as
                    // the up-to-date page. It then marks the user as cancelled before deferring to
                    // the superclass.
                    UpdateTraditionalChimeInteractor(selectedDeviceId, false) {
                        ArloLog.e(this.TAG, it?.message, it)}.invoke()
                    hasUserCancelled = true
                    null
                }

                else -> throw NotImplementedError(
                    "Secondary action for $it is not implemented")
            }
        }

        return pageModel ?: super.getSecondaryActionSetupPageModel()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType) =
        getVideoDoorbellWirefreeKbArticleKey(setupPageType)

    /**
     * The status must be stored before onNext, because the firmwareCheck and firmwareUpgrading
     * branches read updateStatus while advancing.
     */
    override fun onUpdateStatusChanged(status: UpdateStatus) {
        updateStatus = status
        onNext()
    }

    /**
     * Looks up the selected device as CameraInfo; this returns null when no device matches
     * selectedDeviceId.
     */
    override fun getSelectedCamera(): ArloSmartDevice? {
        return DeviceUtils.getInstance().getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)
    }

    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        // The adapter receives the ids already added in this session, along with a snapshot list
        // of the discovered devices.
        return VideoDoorbellWireFreeFoundItemAdapter(setupSessionModel.addedDeviceIds)
            .convert(discoveredDevices.toList())
    }

    /**
     * Copies the account's stored name onto each discovered device that already exists as a
     * camera; unknown ids keep their current name.
     */
    override fun setCameraNamesForPreviousCamerasInAccount() {
        for (device in discoveredDevices) {
            DeviceUtils.getInstance().getCamera(device.deviceId)?.let { camera ->
                device.deviceName = camera.deviceName
            }
        }
    }

    override fun hasAllCamerasClaimed(): Boolean {
        // Returns true when every discovered id was added in this session, and also when nothing
        // was discovered, since containsAll of an empty list is true.
        return setupSessionModel.addedDeviceIds
            .containsAll(discoveredDevices.map { it.deviceId })
    }

    /**
     * Both selection callbacks raise the renaming flag before delegating, so the next
     * multipleCameras press opens the name page.
     */
    override fun onDeviceSelected(smartDevice: ArloSmartDevice?) {
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    override fun onNameEditSelected(smartDevice: ArloSmartDevice?) {
        // This path also delegates to onDeviceSelected, so selecting a device and choosing to edit
        // its name reach the superclass the same way.
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    override fun onDeviceNameSelected(deviceName: String, callback: OperationCallback?) {
        // A claimed device is renamed directly through ChangeDeviceNameInteractor, with the result
        // forwarded to the optional callback. Unclaimed devices take the superclass path.
        if (isDeviceClaimed(selectedDeviceId)) {
            ChangeDeviceNameInteractor(
                getSelectedCamera(),
                deviceName,
                callback = { success, msg ->
                    callback?.onComplete(success, msg)
                }
            ).invoke()
        } else {
            super.onDeviceNameSelected(deviceName, callback)
        }
    }

    override fun getProductType(): ProductType = ProductType.videoDoorbellWireFree

    override fun shouldDelayDiscovery() = true
}
