/*
 * Drives the step-by-step setup wizard for a doorbell that can run on battery or wired power and
 * is joined over an access-point connection. Each Next press asks getNextSetupPageModel for the
 * page after the current one, and the answer depends on the current page type plus choices stored
 * earlier. List pages route taps through itemClicked, which records the power type, wedge choice
 * or plate direction and then calls onNext, so the following transition reads the new value. A
 * firmware check started on the naming page reports back through onUpdateStatusChanged, which
 * stores the status and advances the flow itself. The discovery results and the session's
 * added-device ids decide whether the wizard names a single device or keeps returning to a
 * found-device list.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap

import android.content.res.Resources
import com.lansalor.app.account.Account
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.UpdateTraditionalChimeInteractor
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeApModeSetupPageModelFactory
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeFoundItemAdapter
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeMountingSetupListFactory
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.getVideoDoorbellWirefreeKbArticleKey
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.getVideoDoorbellWirefreeKbArticleKeyForCarouselPage
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.getVideoDoorbellWirefreeTipTextKbArticleForCarouselPage
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.resetVideoDoorbellCoachMarkDisplayStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider
import com.lansalor.app.setup.flow.ISetupListFlow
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
import com.lansalor.ui.entryadapter.EntryItem

/**
 * Setup flow that is also the firmware update listener, the list-page provider and the
 * found-camera provider, so this one instance is handed to the update controller and to the list
 * and device-selection screens.
 */
class VideoDoorbellWireFreeApModeSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler), UpdateStatusListener,
    ISetupListFlow, FoundCamerasProvider {

    /**
     * Set from the battery-or-wired choice page (position 0 is BATTERY, 1 is WIRED); it decides
     * the chime flag, the breaker pages and which mounting page variants are built.
     */
    private enum class DoorbellPowerType {
        BATTERY,
        WIRED
    }

    /**
     * Set from the optionalMountingPlate list (position 0 is WITH_WEDGE, 1 is WITHOUT_WEDGE); only
     * WITH_WEDGE adds the plate direction step.
     */
    private enum class WedgeInstallType {
        WITHOUT_WEDGE,
        WITH_WEDGE
    }

    /**
     * Set from the mountingPlateDirection list (position 0 is LEFT, 1 is RIGHT); it is read only
     * on the with-wedge paths.
     */
    private enum class MountDirectionEnum {
        LEFT,
        RIGHT
    }

    /**
     * Builds every page model the transitions return; listItemFactory below supplies the entries
     * that getListItems shows on list pages.
     */
    private val factory = VideoDoorbellWireFreeApModeSetupPageModelFactory(resources)
    private val listItemFactory = VideoDoorbellWireFreeMountingSetupListFactory(resources)

    /**
     * Set by onDeviceSelected and onNameEditSelected and cleared the first time Next runs from
     * multipleCameras, so one selection produces one naming page.
     */
    private var isRenamingCamera: Boolean = false//flag to indicate that it is returning from multiple cameras to nameCamera

    /**
     * These defaults stay in force until the user taps the matching list page, so a flow that
     * skips a choice page proceeds as battery, no wedge, left.
     */
    private var mountingPlateDirection = MountDirectionEnum.LEFT
    private var wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE
    private var doorbellPowerType = DoorbellPowerType.BATTERY

    //status of the ap mode firmware update
    private var updateStatus: UpdateStatus? = null

    override fun getProductType(): ProductType {
        return ProductType.videoDoorbellWireFree
    }

    /**
     * Discovery asks only for devices matching the single model string in the set; the other two
     * parameters are passed as null.
     */
    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(hashSetOf("AVD2001A"), null, null)
    }

    /**
     * The device joins only the 2.4 GHz band, so the Wi-Fi pages require that interval.
     */
    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        return WifiFrequencyInterval.MHz2400
    }

    /**
     * This description supplies the help article URLs used by the secondary action and carousel
     * tip pages.
     */
    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree)
    }

    /**
     * The wizard starts on connectWiFi; both the discovery-failure Next and its secondary action
     * come back here for a retry.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createConnectWifiSetupPageModel(SetupPageType.connectWiFi)
    }

    /**
     * Maps the current page type to the next page model. Cases that leave the when without
     * returning (multipleCameras when not renaming, battery secureMountingPlate, testChime and a
     * null page) fall through to super at the end. Any page type without a case throws. Several
     * cases have side effects, such as starting a firmware check or updating the chime setting, so
     * each call repeats them.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        when (currentSetupPageModel?.setupPageType) {
            // The opening steps run in a fixed line: connectWiFi, wifiPassword, powerDevice,
            // pressSync, showQRCode, then cameraDiscovery.
            SetupPageType.connectWiFi -> {
                return factory.createWifiPasswordSetupPageModel(SetupPageType.wifiPassword)
            }
            SetupPageType.wifiPassword -> {
                return factory.createInsertBatterySetupPageModel(SetupPageType.powerDevice)
            }
            SetupPageType.powerDevice -> {
                return factory.createPressSyncSetupPageModel(SetupPageType.pressSync)
            }
            SetupPageType.pressSync -> {
                return factory.createShowQRCodeSetupPageModel(SetupPageType.showQRCode)
            }
            SetupPageType.showQRCode -> {
                return factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
            }
            SetupPageType.cameraDiscovery -> {
                // Zero found devices leads to cameraDiscoveryFailed, whose Next returns to the
                // initial Wi-Fi page; one or more leads to discoverySuccess.
                return if (discoveredDevices.isEmpty()) {
                    factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                } else {
                    factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            SetupPageType.cameraDiscoveryFailed -> {
                return initialSetupPageModel
            }
            SetupPageType.discoverySuccess -> {
                // The coach mark status is reset each time the flow leaves discoverySuccess, which
                // happens again whenever a battery page typed discoverySuccess sends the user back
                // to the list.
                resetVideoDoorbellCoachMarkDisplayStatus()

                // Exactly one device goes straight to naming and the naming event is tracked; a
                // null deviceId on that device throws IllegalArgumentException. Two or more
                // devices go to the multipleCameras list.
                return if (discoveredDevices.size == 1) {
                    //trackNamingDeviceSelectionPresentedEvent
                    val deviceId = (discoveredDevices.first().deviceId
                        ?: throw IllegalArgumentException("Required value was null."))

                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                        DEVICE_TYPE.doorbell, deviceId
                    )

                    factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                } else {
                    factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }
            }
            SetupPageType.multipleCameras -> {
                // Without a fresh selection this case falls through to super. A device already
                // claimed gets a naming page typed discoverySuccess, so its Next returns to the
                // list flow instead of starting a firmware check; an unclaimed device gets
                // nameCamera.
                if (isRenamingCamera) {
                    isRenamingCamera = false
                    val type =
                        if (isDeviceClaimed(selectedDeviceId))
                            SetupPageType.discoverySuccess
                        else
                            SetupPageType.nameCamera

                    //trackNamingDeviceSelectionPresentedEvent
                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                        DEVICE_TYPE.doorbell, selectedDeviceId
                    )
                    return factory.createNameCameraSetupPageModel(type)
                }
            }
            SetupPageType.nameCamera,
            SetupPageType.firmwareCheckFailure,
            SetupPageType.firmwareUpgradeFailure -> {
                // The controller reports to this flow, and onUpdateStatusChanged then calls onNext
                // from the firmwareCheck page, so the case below sees the new updateStatus. Both
                // failure pages land here as well, so their Next retries the check.
                CameraApModeUpdateController(selectedDeviceId).start(this)
                return factory.createCheckFirmwareUpdatesSetupPageModel(
                    SetupPageType.firmwareCheck,
                    selectedDeviceId
                )
            }
            SetupPageType.firmwareCheck -> {
                // AVAILABLE goes to upgrading, UP_TO_DATE to the up-to-date page, FAILED to
                // firmwareCheckFailure (whose Next restarts the check), and SUSPENDED shows the
                // check page again; a null or any other status throws.
                return when (updateStatus) {
                    UpdateStatus.AVAILABLE -> {
                        factory.createProcessFirmwareUpdatesSetupPageModel(
                            SetupPageType.firmwareUpgrading,
                            selectedDeviceId
                        )
                    }
                    UpdateStatus.UP_TO_DATE -> {
                        factory.createFirmwareUpToDateSetupPageModel(
                            SetupPageType.firmwareUpToDate,
                            selectedDeviceId
                        )
                    }
                    UpdateStatus.FAILED -> {
                        factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheckFailure)
                    }
                    UpdateStatus.SUSPENDED -> {
                        factory.createCheckFirmwareUpdatesSetupPageModel(
                            SetupPageType.firmwareCheck,
                            selectedDeviceId
                        )
                    }

                    else -> {
                        throw IllegalStateException("unexpected camera update status $updateStatus")
                    }
                }
            }
            SetupPageType.firmwareUpToDate -> {
                // The chime setting is sent with false before mounting; a failure is only logged,
                // and the flow moves on either way.
                UpdateTraditionalChimeInteractor(selectedDeviceId, false, {
                    ArloLog.e(TAG, it?.message, it)
                }).invoke()

                return factory.createTimeToMountArloDoorbellSetupPageModel(SetupPageType.doorbellMount)
            }
            SetupPageType.firmwareUpgrading -> {
                // UP_TO_DATE yields a completion page typed firmwareUpToDate, so its Next goes
                // through the same chime and mount step; SUSPENDED returns to the check page; any
                // other value, including FAILED or null, yields firmwareUpgradeFailure.
                return when (updateStatus) {
                    UpdateStatus.UP_TO_DATE -> {
                        factory.createFirmwareUpdateCompletedSetupPageModel(SetupPageType.firmwareUpToDate)
                    }
                    UpdateStatus.SUSPENDED -> {
                        factory.createCheckFirmwareUpdatesSetupPageModel(
                            SetupPageType.firmwareCheck,
                            selectedDeviceId
                        )
                    }
                    else -> {
                        factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareUpgradeFailure)
                    }
                }
            }
            SetupPageType.doorbellMount -> {
                // On the choice page, itemClicked stores doorbellPowerType and calls onNext, which
                // lands in the next case with the new value.
                return factory.createBatteryOrPowerChoiceSetupPageModel(SetupPageType.vDoorbellBatteryOrPoweredChoice)
            }
            SetupPageType.vDoorbellBatteryOrPoweredChoice -> {

                // The chime flag is false for battery and true for wired, and it is sent again
                // each time this page is passed. Battery skips the breaker steps and goes to
                // placement.
                if (doorbellPowerType == DoorbellPowerType.BATTERY) {
                    UpdateTraditionalChimeInteractor(selectedDeviceId, false, {
                        ArloLog.w(TAG, it?.message, it)
                    }).invoke()

                    return factory.createFindAPlaceToInstallSetupPageModel(SetupPageType.findDoorbellPlacement)
                } else {
                    UpdateTraditionalChimeInteractor(selectedDeviceId, true, {
                        ArloLog.w(TAG, it?.message, it)
                    }).invoke()

                    return factory.createTurnOffPowerAtBreakerSetupPageModel(SetupPageType.turnOffBreaker)
                }
            }
            // Wired path: turnOffBreaker, then removeOldDoorbell, then optionalMountingPlate.
            SetupPageType.turnOffBreaker -> {
                return factory.createRemoveYourOldDoorbellSetupPageModel(SetupPageType.removeOldDoorbell)
            }
            SetupPageType.removeOldDoorbell,
            SetupPageType.findDoorbellPlacement -> {
                // Battery placement and wired removal both arrive at optionalMountingPlate, built
                // as the battery or wired variant.
                return if (doorbellPowerType == DoorbellPowerType.BATTERY) {
                    factory.createBatteryOptionalMountingPlateSetupPageModel(
                        SetupPageType.optionalMountingPlate,
                        selectedDeviceId
                    )
                } else {
                    factory.createWirePoweredOptionalMountingPlateSetupPageModel(
                        SetupPageType.optionalMountingPlate,
                        selectedDeviceId
                    )
                }
            }
            SetupPageType.optionalMountingPlate -> {
                // WITH_WEDGE adds the direction step. WITHOUT_WEDGE sends installer accounts to
                // cameraPosition first; otherwise battery goes to the final mounting page and
                // wired goes to secureMountingPlate.
                return when (wedgeInstallType) {
                    WedgeInstallType.WITH_WEDGE -> {
                        factory.createMountingPlateDirectionSetupPageModel(SetupPageType.mountingPlateDirection)
                    }
                    WedgeInstallType.WITHOUT_WEDGE -> {
                        when {
                            Account.current().isInstaller -> {
                                factory.createCameraPositioningSetupPageModel(SetupPageType.cameraPosition)
                            }
                            doorbellPowerType == DoorbellPowerType.BATTERY -> {
                                //battery without wedge
                                if (discoveredDevices.size == 1) {
                                    factory.createBatteryPoweredWithoutMountingPlateSetupPageModel(SetupPageType.secureMountingPlate)
                                } else {
                                    factory.createBatteryPoweredWithoutMountingPlateSetupPageModel(SetupPageType.discoverySuccess)
                                }
                            }
                            else -> {
                                //wired without wedge
                                factory.createWirePoweredWithoutMountingPlateSetupPageModel(SetupPageType.secureMountingPlate)
                            }
                        }
                    }
                }
            }
            SetupPageType.mountingPlateDirection -> {
                // Both directions produce a page typed attachMountingPlate; only the model's
                // content differs.
                return when (mountingPlateDirection) {
                    MountDirectionEnum.LEFT -> {
                        factory.createMountingLeftSetupPageModel(SetupPageType.attachMountingPlate)
                    }
                    MountDirectionEnum.RIGHT -> {
                        factory.createMountingRightSetupPageModel(SetupPageType.attachMountingPlate)
                    }
                }
            }
            SetupPageType.cameraPosition -> {
                // In this flow cameraPosition pages are created only for installer accounts, and
                // its Next repeats the non-installer choice of final mounting page, now with wedge
                // and direction taken into account.
                return when (wedgeInstallType) {
                    WedgeInstallType.WITHOUT_WEDGE -> {
                        when (doorbellPowerType) {
                            DoorbellPowerType.BATTERY -> {
                                //battery without wedge
                                if (discoveredDevices.size == 1)
                                    factory.createBatteryPoweredWithoutMountingPlateSetupPageModel(
                                        SetupPageType.secureMountingPlate
                                    )
                                else
                                    factory.createBatteryPoweredWithoutMountingPlateSetupPageModel(
                                        SetupPageType.discoverySuccess
                                    )
                            }
                            else -> {
                                //wired without wedge
                                factory.createWirePoweredWithoutMountingPlateSetupPageModel(SetupPageType.secureMountingPlate)
                            }
                        }
                    }
                    WedgeInstallType.WITH_WEDGE -> {
                        // Same rule as above: secureMountingPlate for a single device or a wired
                        // install, discoverySuccess for battery when more than one device was found.
                        var nextSetupPage = SetupPageType.secureMountingPlate

                        // For example, three devices on battery give discoverySuccess, so the user
                        // returns to the list; three devices wired, or one device on battery, keep
                        // secureMountingPlate.
                        if (discoveredDevices.size > 1 && doorbellPowerType == DoorbellPowerType.BATTERY)
                            nextSetupPage = SetupPageType.discoverySuccess

                        when (doorbellPowerType) {
                            DoorbellPowerType.BATTERY -> {
                                when (mountingPlateDirection) {
                                    MountDirectionEnum.LEFT -> {
                                        factory.createBatteryPoweredWithLeftMountingPlateSetupPageModel(
                                            nextSetupPage
                                        )
                                    }
                                    MountDirectionEnum.RIGHT -> {
                                        factory.createBatteryPoweredWithRightMountingPlateSetupPageModel(
                                            nextSetupPage
                                        )
                                    }
                                }
                            }
                            //wired with wedge
                            else -> {
                                when (mountingPlateDirection) {
                                    MountDirectionEnum.LEFT -> {
                                        factory.createWirePoweredWithLeftMountingPlateSetupPageModel(
                                            nextSetupPage
                                        )
                                    }
                                    MountDirectionEnum.RIGHT -> {
                                        factory.createWirePoweredWithRightMountingPlateSetupPageModel(
                                            nextSetupPage
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            SetupPageType.attachMountingPlate -> {
                // Once the plate is attached, installers go to cameraPosition; others get the
                // final mounting page for their power type and plate direction.
                var nextSetupPage = SetupPageType.secureMountingPlate

                // With more than one discovered device, a battery mounting page is typed
                // discoverySuccess so Next returns to the found-device list.
                if (discoveredDevices.size > 1 && doorbellPowerType == DoorbellPowerType.BATTERY)
                    nextSetupPage = SetupPageType.discoverySuccess

                return when {
                    Account.current().isInstaller -> {
                        factory.createCameraPositioningSetupPageModel(SetupPageType.cameraPosition)
                    }
                    doorbellPowerType == DoorbellPowerType.BATTERY -> {
                        //with battery + with wedge
                        when (mountingPlateDirection) {
                            MountDirectionEnum.LEFT -> {
                                factory.createBatteryPoweredWithLeftMountingPlateSetupPageModel(
                                    nextSetupPage
                                )
                            }
                            MountDirectionEnum.RIGHT -> {
                                factory.createBatteryPoweredWithRightMountingPlateSetupPageModel(
                                    nextSetupPage
                                )
                            }
                        }
                    }
                    else -> {
                        //wired with wedge
                        when (mountingPlateDirection) {
                            MountDirectionEnum.LEFT -> {
                                factory.createWirePoweredWithLeftMountingPlateSetupPageModel(
                                    nextSetupPage
                                )
                            }
                            MountDirectionEnum.RIGHT -> {
                                factory.createWirePoweredWithRightMountingPlateSetupPageModel(
                                    nextSetupPage
                                )
                            }
                        }
                    }
                }
            }
            SetupPageType.secureMountingPlate -> {
                // Wired installs go on to turn the breaker back on; battery falls through to
                // super.
                if (doorbellPowerType != DoorbellPowerType.BATTERY) {
                    return factory.createTurnOnBreakerSetupPageModel(SetupPageType.turnOnBreaker)
                }
            }
            SetupPageType.turnOnBreaker -> {
                // One device goes to testChime, whose Next falls through to super; with more
                // devices the test chime page is typed discoverySuccess, so the user returns to
                // the list.
                return if (discoveredDevices.size == 1) {
                    factory.createTestChimeSetupPageModel(SetupPageType.testChime)
                } else {
                    factory.createTestChimeSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            SetupPageType.testChime -> {
                //finish (nothing to change)
            }
            null -> {
                //no current page, use the default flow
            }
            else -> {
                // A page type added to the factory without a case here throws as soon as Next is
                // pressed on it.
                throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        }
        // Reached only by the cases above that break out without returning.
        return super.getNextSetupPageModel()
    }

    /**
     * Gives the page for the secondary button: help articles chosen by page type, a remount
     * prompt, a place-camera page, or a retry. A null page delegates to super, and any other page
     * type throws NotImplementedError.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.attachMountingPlate,
            SetupPageType.cameraPosition,
            SetupPageType.secureMountingPlate -> {
                // The help article URL comes from the device description, using the key that
                // getKbArticleKey maps from the current page type.
                return factory.createHelpSetupPageModel(
                    SetupPageType.help,
                    deviceDescription.getKbArticleUrl(getKbArticleKey(currentSetupPageModel!!.setupPageType))
                )
            }
            SetupPageType.removeOldDoorbell -> {
                return factory.createHelpSetupPageModel(
                    SetupPageType.help,
                    deviceDescription.getKbArticleUrl(getKbArticleKey(currentSetupPageModel!!.setupPageType))
                )
            }
            SetupPageType.doorbellMount -> {
                // The secondary action on doorbellMount sends the chime setting with false again
                // and returns a new page of the same type.
                UpdateTraditionalChimeInteractor(selectedDeviceId, false, {
                    ArloLog.e(TAG, it?.message, it)
                }).invoke()
                return factory.createTimeToMountArloDoorbellSetupPageModel(SetupPageType.doorbellMount)
            }
            SetupPageType.discoverySuccess -> {
                // With one device the place-camera page is typed finish; with several it is typed
                // discoverySuccess, so the user returns to the list.
                return if (discoveredDevices.size == 1) {
                    //single device, finish after placing the camera
                    factory.createPlaceCameraSetupPageModel(SetupPageType.finish)
                } else {
                    //multiple devices, go back to the discovery success page
                    factory.createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            // Retry from the discovery failure page restarts at the Wi-Fi connection page.
            SetupPageType.cameraDiscoveryFailed -> {
                return initialSetupPageModel
            }
            null -> return super.getSecondaryActionSetupPageModel()
            else -> throw NotImplementedError(
                "Secondary action for ${currentSetupPageModel?.setupPageType} is not implemented"
            )

        }
    }

    /**
     * The key is chosen by page type alone; the carousel variants below also take the power type
     * into account.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        return getVideoDoorbellWirefreeKbArticleKey(setupPageType)
    }

    /**
     * The battery flag is passed with the page type and index so the key can differ between
     * battery and wired installs on the same carousel page.
     */
    override fun getKbArticleKeyForCarouselPage(
        setupPageType: SetupPageType,
        page: Int
    ): String? {
        return getVideoDoorbellWirefreeKbArticleKeyForCarouselPage(
            doorbellPowerType == DoorbellPowerType.BATTERY,
            setupPageType,
            page
        )
    }

    /**
     * The current page type may be null, and it is passed on as it is to the key lookup.
     */
    override fun getCarouselTipTextActionSetupPageModel(pageNum: Int): SetupPageModel? {
        val isBattery = doorbellPowerType == DoorbellPowerType.BATTERY
        val setupPageType = currentSetupPageModel?.setupPageType

        val key = getVideoDoorbellWirefreeTipTextKbArticleForCarouselPage(
            isBattery,
            setupPageType,
            pageNum
        )

        return getHelpSetupPageModel(deviceDescription.getKbArticleUrl(key))
    }

    /**
     * Called by the update controller started in getNextSetupPageModel. The status must be stored
     * before onNext, because the firmwareCheck and firmwareUpgrading cases read it to choose the
     * next page.
     */
    override fun onUpdateStatusChanged(status: UpdateStatus) {
        updateStatus = status
        //auto move to next page
        onNext()
    }

    /**
     * Looks up the selected device id as a CameraInfo device and may return null.
     */
    override fun getSelectedCamera(): ArloSmartDevice? {
        return DeviceUtils.getInstance()
            .getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)
    }

    /**
     * The adapter is built with the session's added device ids and converts a copy of the
     * discovered devices into list rows.
     */
    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        val adapter = VideoDoorbellWireFreeFoundItemAdapter(setupSessionModel.addedDeviceIds)
        return adapter.convert(discoveredDevices.toList())
    }

    /**
     * Copies the account's existing name onto each discovered entry whose camera is already known;
     * entries with no match keep their current name.
     */
    override fun setCameraNamesForPreviousCamerasInAccount() {
        for (flipFlopSensorInfo in discoveredDevices) {
            val device = DeviceUtils.getInstance().getCamera(flipFlopSensorInfo.deviceId)

            if (device != null) {
                flipFlopSensorInfo.deviceName = device.deviceName
            }
        }
    }

    /**
     * True when every discovered id is among the added ids; an empty discovery list gives true,
     * since containsAll of nothing holds.
     */
    override fun hasAllCamerasClaimed(): Boolean {
        return setupSessionModel.addedDeviceIds.containsAll(discoveredDevices.map { it.deviceId })
    }

    /**
     * The flag is set before super runs, so the next Next from multipleCameras builds the naming
     * page.
     */
    override fun onDeviceSelected(smartDevice: ArloSmartDevice) {
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    /**
     * Editing a name goes through the same super.onDeviceSelected path as selecting, with the
     * rename flag set.
     */
    override fun onNameEditSelected(smartDevice: ArloSmartDevice) {
        isRenamingCamera = true
        super.onDeviceSelected(smartDevice)
    }

    /**
     * A claimed device is renamed at once through the interactor, and its result goes to the
     * callback if one is given; an unclaimed device leaves naming to the base flow.
     */
    override fun onDeviceNameSelected(deviceName: String, callback: OperationCallback?) {

        if (isDeviceClaimed(selectedDeviceId)) {
            ChangeDeviceNameInteractor(
                device = getSelectedCamera(),
                name = deviceName,
                callback = { success, message ->
                    callback?.onComplete(success, message)
                }).invoke()
        } else {
            super.onDeviceNameSelected(deviceName, callback)
        }
    }

    /**
     * A null page logs and returns. On the three choice pages, positions 0 and 1 set a value; any
     * other position is logged, keeps the previous choice and still calls onNext. Taps on other
     * pages are only logged.
     */
    override fun itemClicked(position: Int) {
        val setupPageType = currentSetupPageModel?.setupPageType ?: run {
            ArloLog.e(TAG, "Unhandled setupPageType - null")
            return
        }

        when (setupPageType) {
            SetupPageType.optionalMountingPlate -> {
                when (position) {
                    0 -> {
                        wedgeInstallType = WedgeInstallType.WITH_WEDGE
                    }
                    1 -> {
                        wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE
                    }
                    else -> ArloLog.e(TAG, "optionalMountingPlate. Unhandled position $position")
                }
                // onNext follows the assignment so the optionalMountingPlate transition reads the
                // new wedge choice.
                onNext()
            }
            SetupPageType.vDoorbellBatteryOrPoweredChoice -> {
                when (position) {
                    0 -> {
                        doorbellPowerType = DoorbellPowerType.BATTERY
                    }
                    1 -> {
                        doorbellPowerType = DoorbellPowerType.WIRED
                    }
                    else -> ArloLog.e(
                        TAG,
                        "vDoorbellBatteryOrPoweredChoice. Unhandled position $position"
                    )
                }
                onNext()
            }
            SetupPageType.mountingPlateDirection -> {
                when (position) {
                    0 -> {
                        mountingPlateDirection = MountDirectionEnum.LEFT
                    }
                    1 -> {
                        mountingPlateDirection = MountDirectionEnum.RIGHT
                    }
                    else -> ArloLog.e(TAG, "mountingPlateDirection. Unhandled position $position")
                }
                onNext()
            }
            else -> {
                ArloLog.e(
                    TAG,
                    "Unhandled setupPageType $setupPageType"
                )
            }
        }
    }

    /**
     * Entries come from the list factory for the current page type; a null page model or a null
     * list from the factory gives an empty list.
     */
    override fun getListItems(): ArrayList<EntryItem> {
        val setupPageType = currentSetupPageModel

        if (setupPageType != null) {
            return listItemFactory.createList(setupPageType.setupPageType) ?: ArrayList()
        }

        return ArrayList()
    }

    /**
     * Indicate that the created flow needs to delay its device discovery
     *
     * @return true if will delay the device discovery, otherwise false
     */
    override fun shouldDelayDiscovery(): Boolean {
        // This flow always asks for discovery to be delayed.
        return true
    }
}
