/*
 * Drives the page sequence for mounting a wire-free video doorbell once setup resumes, choosing
 * each next page from the current page type plus three user choices held in fields. itemClicked
 * records a choice from the list rows of the current page and then advances, while
 * getNextSetupPageModel branches on those fields and on whether the account is an installer to
 * build the next page through the page model factory. The battery path ends after the secure-plate
 * page, and the wired path adds breaker, old-doorbell removal and chime test pages. Help article
 * keys also depend on the stored power type.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import android.content.res.Resources
import com.lansalor.app.account.Account
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider
import com.lansalor.app.setup.flow.ISetupListFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem

/**
 * selectedDeviceId names the doorbell being mounted; it is passed to the chime interactor and to
 * the optional mounting plate pages, and is used to look up the selected camera.
 */
class VideoDoorbellWireFreeResumedMountingSetupFlow(
    resources: Resources, setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler, var selectedDeviceId: String
) : SetupFlow(resources, setupSessionModel, setupFlowHandler),
    ISetupListFlow, FoundCamerasProvider {

    /**
     * The three choices start at left, no wedge and battery, so a user who never picks keeps these
     * values and follows the battery path without a wedge.
     */
    private var mountingPlateDirection = MountDirectionEnum.LEFT
    private var wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE
    private var doorbellPowerType = DoorbellPowerType.BATTERY

    /**
     * Both factories read from the same Resources; the page factory builds every page returned
     * below, and the list factory builds the rows for list pages.
     */
    private val factory = VideoDoorbellWireFreeApModeSetupPageModelFactory(resources)
    private val listItemFactory = VideoDoorbellWireFreeMountingSetupListFactory(resources)

    /**
     * Every run starts on the doorbellMount page.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createTimeToMountArloDoorbellSetupPageModel(SetupPageType.doorbellMount)
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // With no current page yet, the base flow decides the next page.
        val setupPageType = currentSetupPageModel?.setupPageType ?: return super.getNextSetupPageModel()
        val model = when (setupPageType) {
                SetupPageType.doorbellMount -> {
                    // This branch returns directly, so the fallback at the end of the method is
                    // skipped here.
                    return factory.createBatteryOrPowerChoiceSetupPageModel(SetupPageType.vDoorbellBatteryOrPoweredChoice)
                }
                SetupPageType.vDoorbellBatteryOrPoweredChoice -> {
                    // Calls the chime interactor with false for battery and true for wired,
                    // logging any error as a warning; it runs on each request for the page after
                    // the choice, before that page is built. Battery installs skip the breaker and
                    // old-doorbell pages and go straight to placement.
                    when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY -> {
                            UpdateTraditionalChimeInteractor(selectedDeviceId, false) {
                                ArloLog.w(TAG, it?.message, it)
                            }.invoke()
                            factory.createFindAPlaceToInstallSetupPageModel(SetupPageType.findDoorbellPlacement)
                        }
                        DoorbellPowerType.WIRED -> {
                            UpdateTraditionalChimeInteractor(selectedDeviceId, true) {
                                ArloLog.w(TAG, it?.message, it)
                            }.invoke()
                            factory.createTurnOffPowerAtBreakerSetupPageModel(SetupPageType.turnOffBreaker)
                        }
                    }
                }
                // Wired only: once the breaker is off, the old doorbell is removed.
                SetupPageType.turnOffBreaker -> factory.createRemoveYourOldDoorbellSetupPageModel(
                    SetupPageType.removeOldDoorbell
                )
                // Both paths meet here; the page type is the same, and only the battery or wired
                // variant of the plate page differs.
                SetupPageType.removeOldDoorbell, SetupPageType.findDoorbellPlacement ->
                    when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY -> factory.createBatteryOptionalMountingPlateSetupPageModel(
                            SetupPageType.optionalMountingPlate, selectedDeviceId
                        )
                        else -> factory.createWirePoweredOptionalMountingPlateSetupPageModel(SetupPageType.optionalMountingPlate, selectedDeviceId)

                    }
                // Row 0 means wedge, so the user picks a direction next; without a wedge there is
                // no direction page.
                SetupPageType.optionalMountingPlate -> when (wedgeInstallType) {
                    WedgeInstallType.WITH_WEDGE -> factory.createMountingPlateDirectionSetupPageModel(
                        SetupPageType.mountingPlateDirection
                    )
                    else -> {
                        // Installers see the camera positioning page before securing; others go
                        // straight to the secure page for their power type.
                        if (Account.current().isInstaller) {
                            factory.createCameraPositioningSetupPageModel(SetupPageType.cameraPosition)
                        } else {
                            when (doorbellPowerType) {
                                DoorbellPowerType.BATTERY -> factory.createBatteryPoweredWithoutMountingPlateSetupPageModel(
                                    SetupPageType.secureMountingPlate
                                )
                                else -> factory.createWirePoweredWithoutMountingPlateSetupPageModel(
                                    SetupPageType.secureMountingPlate
                                )
                            }
                        }
                    }
                }
                // Both directions lead to attachMountingPlate; only the page content differs.
                SetupPageType.mountingPlateDirection -> {
                    when (mountingPlateDirection) {
                        MountDirectionEnum.LEFT -> factory.createMountingLeftSetupPageModel(SetupPageType.attachMountingPlate)
                        else -> factory.createMountingRightSetupPageModel(SetupPageType.attachMountingPlate)
                    }
                }
                // Installers arrive here from optionalMountingPlate without a wedge, or from
                // attachMountingPlate with one. With a wedge the secure page also depends on the
                // direction; for example, wired, wedge and right gives the wired right-plate page.
                SetupPageType.cameraPosition -> when (wedgeInstallType) {
                    WedgeInstallType.WITH_WEDGE -> when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY -> when (mountingPlateDirection) {
                            MountDirectionEnum.LEFT -> factory.createBatteryPoweredWithLeftMountingPlateSetupPageModel(
                                SetupPageType.secureMountingPlate
                            )
                            else -> factory.createBatteryPoweredWithRightMountingPlateSetupPageModel(
                                SetupPageType.secureMountingPlate
                            )
                        }
                        else -> when (mountingPlateDirection) {
                            MountDirectionEnum.LEFT -> factory.createWirePoweredWithLeftMountingPlateSetupPageModel(
                                SetupPageType.secureMountingPlate
                            )
                            else -> factory.createWirePoweredWithRightMountingPlateSetupPageModel(
                                SetupPageType.secureMountingPlate
                            )
                        }
                    }
                    else -> when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY -> factory.createBatteryPoweredWithoutMountingPlateSetupPageModel(
                            SetupPageType.secureMountingPlate
                        )
                        else -> factory.createWirePoweredWithoutMountingPlateSetupPageModel(
                            SetupPageType.secureMountingPlate
                        )
                    }
                }
                // Same selection as the wedge branch of cameraPosition, except that installers are
                // sent to cameraPosition first.
                SetupPageType.attachMountingPlate -> when {
                    Account.current().isInstaller -> factory.createCameraPositioningSetupPageModel(
                        SetupPageType.cameraPosition
                    )
                    else -> when (doorbellPowerType) {
                        DoorbellPowerType.BATTERY -> when (mountingPlateDirection) {
                            MountDirectionEnum.LEFT -> factory.createBatteryPoweredWithLeftMountingPlateSetupPageModel(
                                SetupPageType.secureMountingPlate
                            )
                            else -> factory.createBatteryPoweredWithRightMountingPlateSetupPageModel(
                                SetupPageType.secureMountingPlate
                            )
                        }
                        else -> when (mountingPlateDirection) {
                            MountDirectionEnum.LEFT -> factory.createWirePoweredWithLeftMountingPlateSetupPageModel(
                                SetupPageType.secureMountingPlate
                            )
                            else -> factory.createWirePoweredWithRightMountingPlateSetupPageModel(
                                SetupPageType.secureMountingPlate
                            )
                        }
                    }
                }
                // Battery installs end here, and the null falls through to the base flow. Wired
                // installs restore power and then test the chime.
                SetupPageType.secureMountingPlate -> when (doorbellPowerType) {
                    DoorbellPowerType.BATTERY -> null
                    else -> factory.createTurnOnBreakerSetupPageModel(SetupPageType.turnOnBreaker)
                }
                SetupPageType.turnOnBreaker -> factory.createTestChimeSetupPageModel(SetupPageType.testChime)
                // The wired path ends after the chime test, again handing over to the base flow.
                SetupPageType.testChime -> null
                else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        // Any branch that yields null hands control to the base flow.
        return model ?: super.getNextSetupPageModel()
    }

    override fun getProductType(): ProductType {
        return ProductType.videoDoorbellWireFree
    }

    /**
     * A missing page defers to the base flow. The listed page types throw NotImplementedError, and
     * any other type, such as cameraPosition or testChime, throws IllegalStateException.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        when (currentSetupPageModel?.setupPageType) {
                null -> return super.getSecondaryActionSetupPageModel()
                SetupPageType.doorbellMount,
                SetupPageType.vDoorbellBatteryOrPoweredChoice,
                SetupPageType.turnOffBreaker,
                SetupPageType.removeOldDoorbell,
                SetupPageType.findDoorbellPlacement,
                SetupPageType.optionalMountingPlate,
                SetupPageType.mountingPlateDirection,
                SetupPageType.attachMountingPlate,
                SetupPageType.secureMountingPlate,
                SetupPageType.turnOnBreaker,
                SetupPageType.finish -> throw NotImplementedError("Secondary action for ${currentSetupPageModel?.setupPageType} is not implemented")
                else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
    }

    /**
     * Article keys for a page depend only on its type.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        return getVideoDoorbellWirefreeKbArticleKey(setupPageType)
    }

    /**
     * Carousel article keys differ between battery and wired installs, so the stored power type is
     * passed as a flag.
     */
    override fun getKbArticleKeyForCarouselPage(setupPageType: SetupPageType, page: Int): String? {
        return getVideoDoorbellWirefreeKbArticleKeyForCarouselPage(
            doorbellPowerType == DoorbellPowerType.BATTERY,
            setupPageType,
            page
        )
    }

    /**
     * Builds a help page from the article URL for the tip text on carousel page pageNum, keyed by
     * power type and current page; a null current page type is passed on as it is.
     */
    override fun getCarouselTipTextActionSetupPageModel(pageNum: Int): SetupPageModel {
        return getHelpSetupPageModel(
            deviceDescription.getKbArticleUrl(
                getVideoDoorbellWirefreeTipTextKbArticleForCarouselPage(
                    doorbellPowerType == DoorbellPowerType.BATTERY,
                    currentSetupPageModel?.setupPageType, pageNum
                )
            )
        )
    }

    /**
     * Maps a list row to a stored choice: rows 0 and 1 select battery or wired, wedge or no wedge,
     * or left or right, depending on the page. The choice is stored before onNext, so
     * getNextSetupPageModel, which branches on these fields, reads the new value. Any other row is
     * logged and leaves the field as it was, and onNext still runs.
     */
    override fun itemClicked(position: Int) {
        when (currentSetupPageModel?.setupPageType) {
            null -> {
                ArloLog.e(TAG, "Unhandled setupPageType - null")
                return
            }
            SetupPageType.vDoorbellBatteryOrPoweredChoice -> when (position) {
                0 -> doorbellPowerType = DoorbellPowerType.BATTERY
                1 -> {
                    doorbellPowerType = DoorbellPowerType.WIRED
                }
                else -> {
                    ArloLog.e(TAG, "vDoorbellBatteryOrPoweredChoice. Unhandled position $position")
                }
            }
            SetupPageType.optionalMountingPlate -> when (position) {
                0 -> wedgeInstallType = WedgeInstallType.WITH_WEDGE
                1 -> wedgeInstallType = WedgeInstallType.WITHOUT_WEDGE
                else -> {
                    ArloLog.e(TAG, "optionalMountingPlate. Unhandled position $position")
                }
            }
            SetupPageType.mountingPlateDirection -> when (position) {
                0 -> mountingPlateDirection = MountDirectionEnum.LEFT
                1 -> mountingPlateDirection = MountDirectionEnum.RIGHT
                else -> {
                    ArloLog.e(TAG, "mountingPlateDirection. Unhandled position $position")
                }
            }
            else -> {
                // Pages without a choice log and return without advancing.
                ArloLog.e(TAG, "Unhandled setupPageType ${currentSetupPageModel?.setupPageType}")
                return
            }
        }
        onNext()
    }

    override fun getListItems(): ArrayList<EntryItem> {
        // A null list from the factory becomes an empty list.
        return listItemFactory.createList(currentSetupPageModel?.setupPageType) ?: arrayListOf()
    }

    /**
     * The camera-list answers here suit a flow where the doorbell is already known: there are no
     * discovered cameras, and all cameras count as claimed.
     */
    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        return emptyList()
    }

    override fun getSelectedCamera(): ArloSmartDevice? {
        // Looks up selectedDeviceId as a CameraInfo; the result is nullable.
        return DeviceUtils.getInstance().getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)
    }

    override fun hasAllCamerasClaimed(): Boolean {
        return true
    }

    override fun setCameraNamesForPreviousCamerasInAccount() {
        // do nothing
    }

    /**
     * Determens if we're installing over an old doorbell or the install is fresh
     */
    private enum class DoorbellPowerType {
        /**
         * Battery skips the breaker, old-doorbell and chime test pages; wired includes them.
         */
        BATTERY,
        WIRED
    }

    /**
     * Plate direction from the mountingPlateDirection page, with row 0 for left and row 1 for
     * right; it picks the left or right attach and secure pages.
     */
    private enum class MountDirectionEnum {
        LEFT,
        RIGHT
    }

    /**
     * Determens if we're installing onto a mounting plate
     */
    private enum class WedgeInstallType {
        /**
         * Row 1 on the optionalMountingPlate page; row 0 is WITH_WEDGE, which adds the direction
         * and attach pages.
         */
        WITHOUT_WEDGE,
        WITH_WEDGE
    }
}
