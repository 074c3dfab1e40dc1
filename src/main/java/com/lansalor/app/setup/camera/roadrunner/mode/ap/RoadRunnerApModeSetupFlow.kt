/*
 * Drives the page sequence for setting up one camera model in access-point mode. The sequence runs
 * from Wi-Fi connection, sync and QR code through discovery, naming or selection, firmware check
 * and upgrade, and ends at positioning. Each next page is chosen from the current page type plus
 * three pieces of shared state: the discovered device set, the flag set when a camera is picked
 * from the list, and the firmware status. The firmware status is delivered asynchronously by
 * CameraApModeUpdateController through onUpdateStatusChanged, which then advances the flow. The
 * class also acts as the FoundCamerasProvider for the camera list screen, converting discovered
 * devices into rows through ApModeCameraFoundItemAdapter.
 */
package com.lansalor.app.setup.camera.roadrunner.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
import com.lansalor.app.setup.camera.roadrunner.RoadRunnerSetupPageModelFactory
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
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

open class RoadRunnerApModeSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler), UpdateStatusListener,
    FoundCamerasProvider {

    /**
     * Holds the latest status reported by the update controller, and is null until the first
     * report. On the firmwareCheck page a null status throws; on the firmwareUpgrading page it
     * leads to the failure page.
     */
    private var updateStatus: UpdateStatus? = null
    /**
     * Both properties are open, so a subclass can supply its own factory and model ID. The model
     * ID is the only entry in the discovery filter and is also passed to the discovery page.
     */
    protected open val factory = RoadRunnerSetupPageModelFactory(resources)
    protected open val apModelID = "VMC2030A"
    override fun getProductType(): ProductType? = ProductType.roadRunner

    /**
     * Discovery is restricted to the single apModelID; the other two parameters are left null.
     */
    override fun createDiscoveryCallParameters(): DiscoveryCallParameters = DiscoveryCallParameters(
        hashSetOf(apModelID), null, null
    )

    /**
     * The flow requires the phone to be on a 2.4 GHz network.
     */
    override fun getWifiIntervalRequired(): WifiFrequencyInterval = WifiFrequencyInterval.MHz2400

    /**
     * The description is taken from essentialCameraGroup, not roadRunner, and supplies the help
     * article URLs for the secondary actions.
     */
    override fun getDeviceDescription(): DeviceSupport.DeviceDescription =
        DeviceSupport.getInstance()
            .getDeviceDescription(ProductType.essentialCameraGroup)


    override fun getInitialSetupPageModel(): SetupPageModel =
        factory.createEnableWifiSetupPageModel(SetupPageType.connectWiFi)

    /**
     * The Elvis operator applies to the whole let result. A null current page, a null from the
     * multipleCameras branch when no camera was picked, and a null from cameraPosition with one
     * device therefore all fall back to the base flow. Page types not listed here throw.
     */
    override fun getNextSetupPageModel(): SetupPageModel? =
        currentSetupPageModel?.setupPageType?.let {
            when (it) {

                SetupPageType.connectWiFi -> factory.createConnectWifiSetupPageModel(
                    SetupPageType.wifiPassword
                )

                SetupPageType.wifiPassword -> factory.createCameraSyncPageModel(
                    SetupPageType.pressSync
                )

                SetupPageType.pressSync -> factory.createScanWifiSetupPageModel(
                    SetupPageType.showQRCode
                )

                SetupPageType.showQRCode -> factory.createCameraDiscoverySetupPageModel(
                    SetupPageType.cameraDiscovery,
                    apModelID
                )

                // With an empty discovery set the failure page is shown, and that page's primary
                // action restarts the flow at the enable-Wi-Fi page.
                SetupPageType.cameraDiscovery -> if (discoveredDevices.isEmpty()) {
                    factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                } else {
                    factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                }

                SetupPageType.cameraDiscoveryFailed -> getInitialSetupPageModel()

                // Naming is tracked before the naming page is built. The tracking uses the ID of
                // the single discovered camera, which is assumed to already be selected.
                SetupPageType.discoverySuccess -> if (discoveredDevices.size == 1) {
                    // only 1 device discovered, move to naming setup page
                    setupSessionModel.onboardingFlowTrackingRepo
                        .trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId())
                    factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                } else {
                    // more than 1 camera discovered, move to camera selection page
                    factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }

                // isRenamingCamera is set by onDeviceSelected and onNameEditSelected and cleared
                // here, so a later pass with no new pick returns null. For a camera already
                // claimed, the naming page is built with the discoverySuccess type instead of
                // nameCamera.
                SetupPageType.multipleCameras -> when (isRenamingCamera) {
                    true -> {
                        isRenamingCamera = false
                        setupSessionModel.onboardingFlowTrackingRepo
                            .trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId())
                        factory.createNameCameraSetupPageModel(
                            if (isDeviceClaimed(selectedDeviceId)) SetupPageType.discoverySuccess
                            else SetupPageType.nameCamera
                        )
                    }
                    else -> null
                }

                // Both naming and the retry page start a fresh controller with this flow as
                // listener and return the check page immediately. The result arrives later through
                // onUpdateStatusChanged. An IllegalStateException is logged with the camera's
                // unique ID and leads to the failure page, whose primary action re-enters this
                // branch.
                SetupPageType.nameCamera, SetupPageType.firmwareCheckFailure -> {
                    try {
                        CameraApModeUpdateController(selectedDeviceId, true).start(this)
                        factory.createCheckFirmwareUpdatesSetupPageModel(
                            type = SetupPageType.firmwareCheck,
                            cameraId = selectedDeviceId
                        )
                    } catch (ex: IllegalStateException) {
                        "${ex.message}. The unique deviceId is ${getSelectedCamera()?.uniqueId} ".let {
                            ArloLog.e(TAG, it, ex, true)
                            factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheckFailure)
                        }
                    }
                }

                // A SUSPENDED status shows the check page again. Any status not listed, including
                // null, throws.
                SetupPageType.firmwareCheck -> when (updateStatus) {
                    // start the fw upgrading process
                    UpdateStatus.AVAILABLE -> factory.createProcessFirmwareUpdatesSetupPageModel(
                        type = SetupPageType.firmwareUpgrading,
                        cameraId = selectedDeviceId
                    )

                    // firmware already up to date
                    UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpToDateSetupPageModel(
                        type = SetupPageType.firmwareUpToDate,
                        cameraId = selectedDeviceId
                    )

                    // failed, retry
                    UpdateStatus.FAILED -> factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheckFailure)

                    // to firmware check page
                    UpdateStatus.SUSPENDED -> factory.createCheckFirmwareUpdatesSetupPageModel(
                        type = SetupPageType.firmwareCheck,
                        cameraId = selectedDeviceId
                    )

                    else -> throw IllegalStateException("unexpected camera update status $updateStatus")
                }

                // Every status other than UP_TO_DATE or SUSPENDED, including FAILED, AVAILABLE or
                // null, goes to the failure page.
                SetupPageType.firmwareUpgrading -> when (updateStatus) {
                    UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpdateCompletedSetupPageModel(
                        SetupPageType.firmwareUpToDate
                    )
                    UpdateStatus.SUSPENDED -> factory.createCheckFirmwareUpdatesSetupPageModel(
                        SetupPageType.firmwareCheck,
                        selectedDeviceId
                    )
                    else -> factory.createFirmwareUpdateFailedSetupPageModel(
                        type = SetupPageType.firmwareCheckFailure
                    )
                }

                SetupPageType.firmwareUpToDate -> factory.createPlaceCameraSetupPageModel(
                    SetupPageType.cameraPosition
                )

                // With several cameras found, the user returns to the selection list to set up the
                // next one. With one camera, the null hands control to the base flow.
                SetupPageType.cameraPosition -> if (discoveredDevices.size == 1) {
                    // only 1 device discovered, defer to the base flow
                    null
                } else {
                    // more than 1 camera discovered, move to camera selection page
                    factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }

                else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        } ?: super.getNextSetupPageModel()

    /**
     * Help pages are opened for three page types, and the selection list's secondary action
     * restarts the flow. The firmware check pages let the user skip straight to positioning. The
     * listed page types with no secondary action throw NotImplementedError, unknown types throw
     * IllegalStateException, and a null current page defers to the base flow.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel =
        currentSetupPageModel?.setupPageType?.let {

            // current page -> next setup page
            when (it) {

                SetupPageType.connectWiFi ->
                    factory.createHelpSetupPageModel(
                        SetupPageType.help,
                        deviceDescription.getKbArticleUrl(getKbArticleKey(it))
                    )

                SetupPageType.cameraDiscoveryFailed ->
                    factory.createHelpSetupPageModel(
                        SetupPageType.help,
                        deviceDescription.getKbArticleUrl(getKbArticleKey(it))
                    )

                SetupPageType.showQRCode ->
                    factory.createHelpSetupPageModel(
                        SetupPageType.help,
                        deviceDescription.getKbArticleUrl(getKbArticleKey(it))
                    )

                SetupPageType.multipleCameras -> getInitialSetupPageModel()

                SetupPageType.firmwareCheck, SetupPageType.firmwareCheckFailure ->
                    factory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)

                SetupPageType.nameCamera, SetupPageType.wifiPassword, SetupPageType.pressSync, SetupPageType.cameraDiscovery, SetupPageType.discoverySuccess, SetupPageType.firmwareUpToDate, SetupPageType.cameraPosition, SetupPageType.firmwareUpgrading -> {
                    throw NotImplementedError("Secondary action for $it is not implemented")
                }

                else -> throw IllegalStateException("Unexpected setupPageType value $it")
            }
        } ?: super.getSecondaryActionSetupPageModel()

    /**
     * The key is resolved through the device description's article URLs. Only the connectWiFi,
     * cameraDiscoveryFailed and showQRCode keys are requested by this class's secondary actions.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String? = when (setupPageType) {
        SetupPageType.connectWiFi -> "connectNetwork"
        SetupPageType.pressSync -> "sync"
        SetupPageType.cameraPosition -> "cameraPositioning"
        SetupPageType.cameraDiscoveryFailed -> "deviceNotFound"
        SetupPageType.showQRCode -> "cantHearChime"
        else -> null
    }

    // FW Update
    override fun onUpdateStatusChanged(status: UpdateStatus) {
        // The status must be stored before onNext so that the firmwareCheck or firmwareUpgrading
        // branch reads the new value.
        this.updateStatus = status
        onNext()
    }

    // Foundcamerasprovider
    override fun getSelectedCamera(): ArloSmartDevice? =
        DeviceUtils.getInstance().getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)

    /**
     * Rows whose IDs appear in the session's added-device IDs are shown as paired.
     */
    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        val addedDeviceIds = setupSessionModel.getAddedDeviceIds()
        return ApModeCameraFoundItemAdapter(addedDeviceIds).convert(
            discoveredDevices.toList()
        )
    }

    /**
     * Discovered devices that match a camera already known to DeviceUtils by ID take that camera's
     * name; unmatched devices keep their names.
     */
    override fun setCameraNamesForPreviousCamerasInAccount() {
        discoveredDevices.forEach { device ->
            DeviceUtils.getInstance().getCamera(device.deviceId)
                ?.let { device.deviceName = it.deviceName }
        }
    }

    /**
     * The result is true only when every discovered device ID has already been added, and it is
     * also true when nothing was discovered.
     */
    override fun hasAllCamerasClaimed(): Boolean =
        setupSessionModel.getAddedDeviceIds().containsAll(discoveredDevices.map { it.deviceId })

    /**
     * Discovery is always delayed for this flow.
     */
    override fun shouldDelayDiscovery(): Boolean = true

    /**
     * When true, the next advance from the multipleCameras page opens the naming page; the flag is
     * cleared in that branch.
     */
    private var isRenamingCamera = false

    /**
     * The flag is set before the base selection runs, so the next advance from the list goes to
     * the naming page.
     */
    override fun onDeviceSelected(smartDevice: ArloSmartDevice?) {
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    /**
     * Editing a name follows the same path as selecting a camera, by calling the base
     * onDeviceSelected with the flag set.
     */
    override fun onNameEditSelected(smartDevice: ArloSmartDevice?) {
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    /**
     * A camera already claimed is renamed directly through ChangeDeviceNameInteractor, and its
     * result is forwarded to the callback if one was given. An unclaimed camera goes through the
     * base naming step.
     */
    override fun onDeviceNameSelected(deviceName: String, callback: OperationCallback?) {
        if (isDeviceClaimed(selectedDeviceId)) {
            ChangeDeviceNameInteractor(
                getSelectedCamera(),
                deviceName
            ) { isSuccess, error -> callback?.onComplete(isSuccess, error) }.invoke()
        } else super.onDeviceNameSelected(deviceName, callback)
    }
}
