/*
 * Drives the base-station-mode setup of a wire-free video doorbell as a page state machine:
 * getInitialSetupPageModel picks the first page, and getNextSetupPageModel and
 * getSecondaryActionSetupPageModel map the current page type, plus state held in this class, to
 * the next page model. That state is the removal result, the discovered camera count, the last
 * firmware update status and three user choices (power type, wedge use, plate direction).
 * itemClicked records a choice on a list page and then calls onNext. The firmware check runs
 * asynchronously: a controller is started when leaving the naming page, and onUpdateStatusChanged
 * stores each status and calls onNext, so the firmwareCheck branch reads it. When a branch returns
 * null, the base CameraSetupFlow decides the page.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.UpdateTraditionalChimeInteractor
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.resetVideoDoorbellCoachMarkDisplayStatus
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeBsModeSetupPageModelFactory
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeFoundItemAdapter
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.getVideoDoorbellWirefreeKbArticleKey
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.getVideoDoorbellWirefreeKbArticleKeyForCarouselPage
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.getVideoDoorbellWirefreeTipTextKbArticleForCarouselPage
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeMountingSetupListFactory
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.camera.firmwareupdate.FirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.bs.DeviceBsModeFwUpdateCheckerFactory
import com.lansalor.app.setup.camera.firmwareupdate.bs.DeviceBsModeUpdateController
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.ISetupListFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.interactor.ChangeDeviceNameInteractor
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem

/**
 * A non-empty deviceIdToBeRemoved makes the flow open on the device removal page instead of the
 * insert-battery page; the default opens straight at power-on.
 */
class VideoDoorbellWirefreeBsModeSetupFlow constructor(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    gatewayId : String,
    val deviceIdToBeRemoved : String = ""

) : CameraSetupFlow(resources, setupSessionModel, setupFlowHandler, gatewayId), UpdateStatusListener, ISetupListFlow {
    override fun getProductType(): ProductType {
        return ProductType.videoDoorbellWireFree
    }
    /**
     * Read only when leaving the removeDevice page: true goes on to inserting the battery, false
     * shows the removal-failed page, whose next step returns to removal. It must be set before
     * onNext is triggered from the removal page.
     */
    var wasDeviceRemovedSuccessfully = false

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // Discovery is filtered to a set holding one model string; the other two parameters are
        // passed as null.
        return DiscoveryCallParameters(hashSetOf("AVD2001B"), null, null)
    }

    /**
     * From [DeviceSupport] request app description for [ProductType.videoDoorbellWireFree].
     * @return [DeviceSupport.DeviceDescription] for Wire-free Video Doorbell device
     */
    override fun getDeviceDescription() = DeviceSupport
            .getInstance()
            .getDeviceDescription(ProductType.videoDoorbellWireFree)

    /**
     * Builds every page model this flow returns; listItemFactory only supplies entries for list
     * pages through getListItems.
     */
    private val factory = VideoDoorbellWireFreeBsModeSetupPageModelFactory(resources)
    private val listItemFactory = VideoDoorbellWireFreeMountingSetupListFactory(resources)

    /**
     * Last status delivered to onUpdateStatusChanged. It stays null until the first callback, and
     * the firmwareCheck branch throws on null.
     */
    private var updateStatus: UpdateStatus? = null

    /**
     * The running update controller. It is stopped before a retry starts a new one and when the
     * firmware step is skipped, so a stale controller cannot advance the flow.
     */
    private var updateController: FirmwareUpdateController? = null

    /**
     * These defaults apply until the user picks on the matching list page. Nothing in this class
     * resets them, so when the flow loops back to discoverySuccess for another doorbell the
     * previous choices carry over.
     */
    private var mountingPlateDirection = MountDirectionEnum.LEFT
    private var wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE
    private var doorbellPowerType = DoorbellPowerType.BATTERY

    /**
     * Only the constructor argument decides the start page. A restart from cameraDiscoveryFailed
     * also lands here, so it repeats removal when a device id was given.
     */
    override fun getInitialSetupPageModel(): SetupPageModel? {

        return if(deviceIdToBeRemoved.isNotEmpty()){
            factory.createDeviceRemovalSetupPageModel(type = SetupPageType.removeDevice)
        } else {
            factory.createInsertBatterySetupPageModel(type = SetupPageType.powerDevice)
        }
    }

    /**
     * Each branch returns a page model or null. A non-null result is returned directly. A null
     * result, or no current page, falls through to the base implementation. Unlisted page types
     * throw IllegalStateException from error().
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        currentSetupPageModel?.setupPageType?.let {
            val stepModel = when (currentSetupPageModel?.setupPageType) {
                SetupPageType.removeDevice ->{
                    if(wasDeviceRemovedSuccessfully){
                        factory.createInsertBatterySetupPageModel(SetupPageType.powerDevice)
                    } else {
                        factory.createDeviceRemovalFailedSetupPageModel(SetupPageType.removeDeviceFailed)
                    }
                }
                SetupPageType.removeDeviceFailed ->
                    factory.createDeviceRemovalSetupPageModel(SetupPageType.removeDevice)

                SetupPageType.powerDevice ->
                    factory.createPressSyncSetupPageModel(SetupPageType.pressSync)

                SetupPageType.pressSync ->
                    factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)

                // Zero discovered cameras shows the failure page; any other count, one or many,
                // shows the success page.
                SetupPageType.cameraDiscovery -> when {
                    discoveredCamerasCount == 0 ->
                        factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                    else ->
                        factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                }

                SetupPageType.cameraDiscoveryFailed ->
                    initialSetupPageModel
                // Coach mark status is reset every time discoverySuccess is left, including when
                // mounting or breaker pages loop back here with several doorbells.
                SetupPageType.discoverySuccess -> {
                    resetVideoDoorbellCoachMarkDisplayStatus()

                    when {
                        // With exactly one camera it is selected automatically and the naming page
                        // follows. With more, the user picks from a list, handled by the
                        // multipleCameras branch.
                        discoveredCamerasCount == 1 -> {
                            setCameraSelected()
                            setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                                DEVICE_TYPE.doorbell, selectedCameraDeviceId)

                            factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                        }
                        else ->
                            factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                    }
                }

                // Advances only after onDeviceSelected or onNameEditSelected set isRenamingCamera.
                // The flag is cleared so that a later onNext without a new selection gives null
                // and the base flow. A claimed device gets the naming page typed discoverySuccess,
                // so its next step goes through the count check again; an unclaimed one gets
                // nameCamera, which starts the firmware check.
                SetupPageType.multipleCameras -> {
                    if (isRenamingCamera) {
                        isRenamingCamera = false

                        val setupPage = if (isDeviceClaimed(selectedDeviceId)) {
                            SetupPageType.discoverySuccess
                        }else{
                            SetupPageType.nameCamera
                        }

                        setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                            DEVICE_TYPE.doorbell, selectedDeviceId)
                       
                        factory.createNameCameraSetupPageModel(setupPage)
                    } else {
                        null
                    }
                }

                // Shared by the first pass after naming and by retries from either failure page,
                // so every retry builds a fresh checker and controller for the selected camera.
                SetupPageType.firmwareCheckFailure,
                SetupPageType.firmwareUpgradeFailure,
                SetupPageType.nameCamera -> {
                    // Start the firmware check; the result arrives in onUpdateStatusChanged
                    val device: ArloSmartDevice = DeviceUtils.getInstance().getCamera(selectedCameraDeviceId)
                    // The checker is created for the selected base station and the device looked
                    // up by the selected camera id.
                    val updateChecker = DeviceBsModeFwUpdateCheckerFactory(selectedBaseStation).create(device)
                    updateController?.stop()
                    updateController = DeviceBsModeUpdateController(device, updateChecker)
                    updateController?.start(this)
                    factory
                            .createCheckFirmwareUpdatesSetupPageModel(
                                    SetupPageType.firmwareCheck,
                                    selectedCameraDeviceId)
                }
                SetupPageType.firmwareCheck -> {
                    // AVAILABLE leads to upgrading, UP_TO_DATE to the up-to-date page, and FAILED
                    // to a failure page whose next step restarts the check. SUSPENDED shows the
                    // check page again and waits for the next status. null or any other value
                    // throws.
                    when(updateStatus) {
                        UpdateStatus.AVAILABLE ->
                            factory.createProcessFirmwareUpdatesSetupPageModel(
                                SetupPageType.firmwareUpgrading,
                                selectedCameraDeviceId)
                        UpdateStatus.UP_TO_DATE ->
                            factory.createFirmwareUpToDateSetupPageModel(
                                SetupPageType.firmwareUpToDate,
                                selectedCameraDeviceId)
                        UpdateStatus.FAILED ->
                            factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheckFailure)
                        UpdateStatus.SUSPENDED ->
                            factory
                                .createCheckFirmwareUpdatesSetupPageModel(
                                        SetupPageType.firmwareCheck,
                                        selectedCameraDeviceId)
                        else ->
                            error("unexpected camera update status $updateStatus")
                    }
                }
                // Also reached after a finished upgrade, because the completed page is typed
                // firmwareUpToDate. The chime interactor is invoked with false and only logs
                // errors; its result is ignored, and the mount page is returned once the call
                // comes back.
                SetupPageType.firmwareUpToDate ->
                    UpdateTraditionalChimeInteractor(selectedCameraDeviceId, false) { e ->
                        ArloLog.e(TAG, e?.message, e)
                    }.invoke().let {
                        factory.createTimeToMountArloDoorbellSetupPageModel(SetupPageType.doorbellMount)
                    }

                // Only UP_TO_DATE and SUSPENDED have their own pages. Every other status,
                // AVAILABLE and FAILED included, leads to upgradeFailure, and its next step
                // restarts the check like a check failure.
                SetupPageType.firmwareUpgrading ->
                    when(updateStatus) {
                        UpdateStatus.UP_TO_DATE ->
                            factory.createFirmwareUpdateCompletedSetupPageModel(SetupPageType.firmwareUpToDate)
                        UpdateStatus.SUSPENDED ->
                            factory
                                .createCheckFirmwareUpdatesSetupPageModel(
                                        SetupPageType.firmwareCheck,
                                        selectedCameraDeviceId)
                        else ->
                            factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareUpgradeFailure)
                    }
                SetupPageType.doorbellMount ->
                    factory.createBatteryOrPowerChoiceSetupPageModel(
                        SetupPageType.vDoorbellBatteryOrPoweredChoice)

                // Both branches call the chime interactor first, with false for battery and true
                // for wired. Battery then goes to finding a placement; wired goes through turning
                // off the breaker and removing the old doorbell.
                SetupPageType.vDoorbellBatteryOrPoweredChoice ->
                    when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY ->
                            UpdateTraditionalChimeInteractor(selectedCameraDeviceId, false) { e ->
                                ArloLog.w(TAG, e?.message, e)
                            }.invoke().let {
                                factory.createFindAPlaceToInstallSetupPageModel(SetupPageType.findDoorbellPlacement)
                            }
                        DoorbellPowerType.WIRED ->
                            UpdateTraditionalChimeInteractor(selectedCameraDeviceId, true) { e ->
                                ArloLog.w(TAG, e?.message, e)
                            }.invoke().let {
                                factory.createTurnOffPowerAtBreakerSetupPageModel(SetupPageType.turnOffBreaker)
                            }
                    }

                SetupPageType.turnOffBreaker ->
                    factory.createRemoveYourOldDoorbellSetupPageModel(SetupPageType.removeOldDoorbell)

                // Battery and wired paths meet here, and only the variant of the optional plate
                // page depends on the power type.
                SetupPageType.removeOldDoorbell,
                SetupPageType.findDoorbellPlacement -> {
                    when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY ->
                            factory.createBatteryOptionalMountingPlateSetupPageModel(SetupPageType.optionalMountingPlate, selectedCameraDeviceId)
                        DoorbellPowerType.WIRED ->
                            factory.createWirePoweredOptionalMountingPlateSetupPageModel(SetupPageType.optionalMountingPlate, selectedCameraDeviceId)
                    }
                }

                // The order of conditions matters: the wedge choice wins over power type. For
                // example, battery, no wedge and one camera gives the secure-plate page; battery,
                // no wedge and three cameras gives the same page typed discoverySuccess; wired
                // with no wedge gives the wired secure-plate page.
                SetupPageType.optionalMountingPlate ->
                    when {
                        wedgeInstallType == WedgeInstallType.WITH_WEDGE ->
                            factory.createMountingPlateDirectionSetupPageModel(SetupPageType.mountingPlateDirection)
                        doorbellPowerType == DoorbellPowerType.BATTERY && discoveredCamerasCount == 1 ->
                                factory.createBatteryPoweredWithoutMountingPlateSetupPageModel(SetupPageType.secureMountingPlate)
                        doorbellPowerType == DoorbellPowerType.BATTERY ->
                                factory.createBatteryPoweredWithoutMountingPlateSetupPageModel(SetupPageType.discoverySuccess)
                        else -> {
                            factory.createWirePoweredWithoutMountingPlateSetupPageModel(SetupPageType.secureMountingPlate)
                        }
                    }
                // The direction picked on the list page selects the left or right attach page;
                // both carry the attachMountingPlate type.
                SetupPageType.mountingPlateDirection ->
                    when (mountingPlateDirection) {
                        MountDirectionEnum.LEFT ->
                            factory.createMountingLeftSetupPageModel(SetupPageType.attachMountingPlate)
                        MountDirectionEnum.RIGHT ->
                            factory.createMountingRightSetupPageModel(SetupPageType.attachMountingPlate)
                    }
                
                // For example, two cameras on battery gives discoverySuccess; one camera on
                // battery, or wired with any count, gives secureMountingPlate.
                SetupPageType.attachMountingPlate -> {
                    val nextPage = when {
                        // With more than one discovered camera a battery mounting page leads back
                        // to discoverySuccess; wired goes on to securing the plate and the breaker.
                        discoveredCamerasCount > 1 && doorbellPowerType == DoorbellPowerType.BATTERY -> SetupPageType.discoverySuccess
                        else -> SetupPageType.secureMountingPlate
                    }
                    // Four page variants come from power type crossed with direction, and each is
                    // typed with nextPage, so the next onNext follows the choice made above.
                    when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY -> {
                            when (mountingPlateDirection) {
                                MountDirectionEnum.LEFT -> 
                                    factory.createBatteryPoweredWithLeftMountingPlateSetupPageModel(nextPage)
                                MountDirectionEnum.RIGHT ->
                                    factory.createBatteryPoweredWithRightMountingPlateSetupPageModel(nextPage)
                            }
                        }
                        DoorbellPowerType.WIRED -> {
                            when (mountingPlateDirection) {
                                MountDirectionEnum.LEFT ->
                                    factory.createWirePoweredWithLeftMountingPlateSetupPageModel(nextPage)
                                MountDirectionEnum.RIGHT ->
                                    factory.createWirePoweredWithRightMountingPlateSetupPageModel(nextPage)
                            }
                        }
                    }
                }

                // A battery doorbell ends its mounting here and the base flow picks what follows.
                // A wired one still needs the breaker turned back on.
                SetupPageType.secureMountingPlate -> {
                    when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY ->
                            // Left to the base flow
                            null
                        DoorbellPowerType.WIRED ->
                            factory.createTurnOnBreakerSetupPageModel(SetupPageType.turnOnBreaker)
                    }
                }

                // With one camera the chime test is typed testChime, whose next step is left to
                // the base flow. With several it is typed discoverySuccess, so the flow returns to
                // set up another doorbell.
                SetupPageType.turnOnBreaker -> {
                    if (discoveredCamerasCount == 1) {
                        factory.createTestChimeSetupPageModel(SetupPageType.testChime)
                    }else {
                        factory.createTestChimeSetupPageModel(SetupPageType.discoverySuccess)
                    }
                }
                
                SetupPageType.testChime -> null

                else -> error("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }

            if (stepModel != null) return stepModel
        }

        return super.getNextSetupPageModel()
    }

    /**
     * Follows the same pattern as getNextSetupPageModel: null defers to the base class, and any
     * page type not listed throws NotImplementedError instead of falling through.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        currentSetupPageModel?.setupPageType?.let {
            val stepModel =  when (it) {
                SetupPageType.removeDeviceFailed -> null

                // Opens help with the knowledge base URL resolved from this flow's article key for
                // the failed discovery page.
                SetupPageType.cameraDiscoveryFailed ->
                    factory.createHelpSetupPageModel(
                        SetupPageType.help,
                        deviceDescription.getKbArticleUrl(getKbArticleKey(it)))

                SetupPageType.troubleshooting ->
                    initialSetupPageModel

                // One camera types the place-camera page as finish; otherwise it is typed
                // discoverySuccess to loop back for the remaining doorbells.
                SetupPageType.launch -> {
                    if (discoveredCamerasCount == 1) {
                        factory.createPlaceCameraSetupPageModel(SetupPageType.finish)
                    } else {
                        factory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                    }
                }
                // Skipping the firmware step then makes the same chime call as the up-to-date path
                // and returns the same mount page, so a skip rejoins the flow where a successful
                // check would.
                SetupPageType.firmwareCheck,
                SetupPageType.firmwareUpgrading -> {
                    updateController?.stop()
                    updateController = null
                    UpdateTraditionalChimeInteractor(selectedCameraDeviceId, false) { e ->
                        ArloLog.e(TAG, e?.message, e)
                    }.invoke().let {
                        factory.createTimeToMountArloDoorbellSetupPageModel(SetupPageType.doorbellMount)
                    }
                }

                else -> {
                    throw NotImplementedError("Secondary action for $it is not implemented")
                }
            }

            if (stepModel != null) return stepModel
        }

        return super.getSecondaryActionSetupPageModel()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?) =
            getVideoDoorbellWirefreeKbArticleKey(setupPageType)

    /**
     * Carousel article keys depend on the current power choice, so battery and wired carousels can
     * point to different articles for the same page and index.
     */
    override fun getKbArticleKeyForCarouselPage(setupPageType: SetupPageType?, page: Int) =
        getVideoDoorbellWirefreeKbArticleKeyForCarouselPage(
            isBatteryOperated = doorbellPowerType == DoorbellPowerType.BATTERY,
            setupPageType = setupPageType,
            page = page)

    /**
     * Builds a help page from the tip article chosen by power type, current page type and carousel
     * page number.
     */
    override fun getCarouselTipTextActionSetupPageModel(pageNum: Int): SetupPageModel? {
        val isOperatedOnBattery = doorbellPowerType == DoorbellPowerType.BATTERY
        val tipTextKbArticle = getVideoDoorbellWirefreeTipTextKbArticleForCarouselPage(
            isOperatedOnBattery,
            currentSetupPageModel?.setupPageType,
            pageNum
        )

        return getHelpSetupPageModel(
            deviceDescription.getKbArticleUrl(tipTextKbArticle))
    }

    /**
     * Stores the latest firmware update status and moves the flow to the next page.
     */
    override fun onUpdateStatusChanged(status: UpdateStatus) {
        // Assigned before onNext because the firmwareCheck and firmwareUpgrading branches read
        // updateStatus while building the next page.
        this.updateStatus = status
        onNext()
    }

    /**
     * Adapts a snapshot list of the discovered devices, giving the adapter the session's added
     * device ids along with it.
     */
    override fun getDiscoveredCameraItems() =
        VideoDoorbellWireFreeFoundItemAdapter(setupSessionModel.addedDeviceIds)
            .convert(discoveredDevices.toList())

    /**
     * Devices already known to DeviceUtils take their stored name; devices it returns null for
     * keep their discovered name.
     */
    override fun setCameraNamesForPreviousCamerasInAccount() {
        discoveredDevices.forEach { discoveredDevice ->
            val existingCamera = DeviceUtils.getInstance().getCamera(discoveredDevice.deviceId)
            if(existingCamera != null) {
                discoveredDevice.deviceName = existingCamera.deviceName
            }
        }
    }

    /**
     * True when every discovered id is among the session's added ids. With no discovered devices,
     * containsAll of an empty list gives true.
     */
    override fun hasAllCamerasClaimed(): Boolean {
        return setupSessionModel.addedDeviceIds.containsAll(discoveredDevices.map { it.deviceId })
    }

    /**
     * Setting isRenamingCamera is what lets the multipleCameras branch advance on the next onNext.
     */
    override fun onDeviceSelected(smartDevice: ArloSmartDevice?) {
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }
    
    /**
     * Calls the base onDeviceSelected, not a name-edit handler, so picking a device and editing
     * its name lead through the same selection path.
     */
    override fun onNameEditSelected(smartDevice: ArloSmartDevice?) {
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    /**
     * An already claimed device is renamed at once through ChangeDeviceNameInteractor, and its
     * result goes to the callback if one was given. Unclaimed devices leave naming to the base
     * flow.
     */
    override fun onDeviceNameSelected(deviceName: String, callback : OperationCallback?) {
        when {
            isDeviceClaimed(selectedDeviceId) -> {
                val interactor = ChangeDeviceNameInteractor(getSelectedCamera(), deviceName) { success, newName ->
                    callback?.onComplete(success, newName)
                }
                interactor.invoke()
            }
            else -> super.onDeviceNameSelected(deviceName, callback)
        }
    }

    /**
     * On each list page, position 0 and 1 map to the two options. Any other position only logs,
     * keeps the earlier value and still calls onNext; for example, position 2 on the power choice
     * keeps BATTERY and advances.
     */
    override fun itemClicked(position: Int) {
        when (currentSetupPageModel?.setupPageType) {
            null -> ArloLog.e(TAG, "Unhandled setupPageType - null")

            SetupPageType.vDoorbellBatteryOrPoweredChoice -> {
                when (position) {
                    0 -> doorbellPowerType = DoorbellPowerType.BATTERY
                    1 -> doorbellPowerType = DoorbellPowerType.WIRED
                    else -> ArloLog.e(TAG, "vDoorbellBatteryOrPoweredChoice. Unhandled position $position")
                }
                onNext()
            }
            SetupPageType.optionalMountingPlate -> {
                when (position) {
                    0 -> wedgeInstallType = WedgeInstallType.WITH_WEDGE
                    1 -> wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE
                    else -> ArloLog.e(TAG, "optionalMountingPlate. Unhandled position $position")
                }

                onNext()
            }

            SetupPageType.mountingPlateDirection -> {
                when (position) {
                    0 -> mountingPlateDirection = MountDirectionEnum.LEFT
                    1 -> mountingPlateDirection = MountDirectionEnum.RIGHT
                    else -> ArloLog.e(TAG, "mountingPlateDirection. Unhandled position $position")
                }

                onNext()
            }

            else -> ArloLog.e(TAG, "Unhandled setupPageType ${currentSetupPageModel?.setupPageType}")
        }
    }

    /**
     * Entries come from the list factory for the current page type; with no current page an empty
     * list is returned.
     */
    override fun getListItems(): ArrayList<EntryItem> =
            currentSetupPageModel?.let { pageModel ->
                listItemFactory.createList(pageModel.setupPageType)
            } ?: arrayListOf()

    override fun shouldDelayDiscovery(): Boolean {
        return true
    }

    /**
     * Set only by itemClicked on the vDoorbellBatteryOrPoweredChoice page, and read by the power,
     * mounting and carousel branches.
     */
    private enum class DoorbellPowerType {
        BATTERY,
        WIRED
    }

    /**
     * Chosen on the mountingPlateDirection page, which is shown only when the wedge option was
     * picked.
     */
    private enum class MountDirectionEnum {
        LEFT,
        RIGHT
    }

    /**
     * WITH_WEDGE is the only value that leads from the optional plate page to the direction page.
     */
    private enum class WedgeInstallType {
        WITHOUT_WEDGE,
        WITH_WEDGE
    }
}
