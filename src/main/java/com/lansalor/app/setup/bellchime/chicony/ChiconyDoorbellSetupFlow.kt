/*
 * Defines the page order and branching for setting up this doorbell over Wi-Fi. The flow runs from
 * an introduction carousel through Wi-Fi entry, power and sync steps, QR code and discovery,
 * naming, a firmware check or upgrade, and mounting. getNextSetupPageModel and
 * getSecondaryActionSetupPageModel each pick the next page from the current page's type. Pages are
 * built by a shared factory. A firmware controller started from the naming step reports back
 * through onUpdateStatusChanged, which stores the status and advances the flow, so the firmware
 * branches read state written by that callback.
 */
package com.lansalor.app.setup.bellchime.chicony

import android.content.res.Resources

import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.resetVideoDoorbellCoachMarkDisplayStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval

class ChiconyDoorbellSetupFlow(resources: Resources,
                               setupSessionModel: SetupSessionModel,
                               setupFlowHandler: SetupFlowHandler) :
        SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler), UpdateStatusListener {

    /**
     * Built on first access from the constructor's resources, then reused by every page-building
     * branch below.
     */
    private val factory: ChiconyDoorbellSetupPageModelFactory by lazy {
        ChiconyDoorbellSetupPageModelFactory(resources)
    }
    /**
     * Read and cleared only in the multipleCameras branch of getNextSetupPageModel.
     */
    private var isRenamingCamera = false;
    /**
     * Last status reported by the firmware controller; stays null until the first callback
     * arrives.
     */
    private var updateStatus: UpdateStatus? = null;

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // Discovery is restricted to the single identifier in this set; the other two parameters
        // are passed as null.
        return DiscoveryCallParameters(hashSetOf("SVD1001A"), null, null)
    }

    override fun shouldDelayDiscovery(): Boolean {
        return true
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createIntroductionCarousel(SetupPageType.chiconyDoorbell)
    }

    override fun getProductType(): ProductType {
        return ProductType.chiconyDoorbell
    }

    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        // Only the 2.4 GHz band is accepted for this device.
        return WifiFrequencyInterval.MHz2400
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.chiconyDoorbell)
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        val setupPageType = currentSetupPageModel?.setupPageType
        // Connect-Wi-Fi, QR code and discovery-failed pages open a help page whose article URL is
        // looked up by page type. Multiple-cameras returns to Wi-Fi entry. Either firmware failure
        // page skips ahead to mounting. Any other non-null type throws.
        val secondaryActionSetupPageModel: SetupPageModel? = when (setupPageType) {
            null -> null
            SetupPageType.connectWiFi -> {
                val kbArticleUrl = deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType))
                factory.createHelpSetupPageModel(SetupPageType.help, kbArticleUrl)
            }
            SetupPageType.showQRCode -> {
                val kbArticleUrl = deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType))
                factory.createHelpSetupPageModel(SetupPageType.help, kbArticleUrl)
            }
            SetupPageType.cameraDiscoveryFailed -> {
                val kbArticleUrl = deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType))
                factory.createHelpSetupPageModel(SetupPageType.help, kbArticleUrl)
            }
            SetupPageType.multipleCameras -> {
                factory.createConnectWifiSetupPageModel(SetupPageType.connectWiFi)
            }
            SetupPageType.firmwareCheckFailure,
            SetupPageType.firmwareUpgradeFailure -> {
                factory.createTimeToMountDoorbellSetupPageModel(SetupPageType.attachMountingPlate)
            }
            else ->  {
                throw NotImplementedError("Secondary action for $setupPageType is not implemented")
            }
        }
        // The superclass is consulted only when there is no current page, because every other path
        // returns a page or throws.
        return secondaryActionSetupPageModel ?: super.getSecondaryActionSetupPageModel()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        return getChiconyDoorbellKbArticleKey(setupPageType)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        val setupPageType = currentSetupPageModel?.setupPageType
        // The superclass fallback at the end is reached only when there is no current page, when
        // mountingCarousel ends the flow, or when multipleCameras is not renaming. Unlisted page
        // types throw.
        val nextSetupPageModel: SetupPageModel? = when (setupPageType) {
            null -> null
            SetupPageType.chiconyDoorbell -> {
                factory.createConnectWifiSetupPageModel(SetupPageType.connectWiFi)
            }
            SetupPageType.connectWiFi -> {
                factory.createWifiPasswordSetupPageModel(SetupPageType.wifiPassword)
            }
            SetupPageType.wifiPassword -> {
                factory.createPowerDeviceSetupPageModel(SetupPageType.powerDevice)
            }
            SetupPageType.powerDevice -> {
                factory.createKeepDoorbellSeparateFromMountSetupPageModel(SetupPageType.keepMountingPlateSeparate)
            }
            SetupPageType.keepMountingPlateSeparate -> {
                factory.createPressSyncSetupPageModel(SetupPageType.pressSync)
            }
            SetupPageType.pressSync -> {
                factory.createShowQRCodeSetupPageModel(SetupPageType.showQRCode)
            }
            SetupPageType.showQRCode -> {
                factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
            }
            SetupPageType.cameraDiscovery -> {
                // An empty result from discovery leads to the failure page, whose next step loops
                // back to Wi-Fi entry for another attempt.
                if (discoveredDevices.isEmpty()) {
                    factory.createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                } else {
                    factory.createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                }
            }
            SetupPageType.cameraDiscoveryFailed -> {
                factory.createConnectWifiSetupPageModel(SetupPageType.connectWiFi)
            }
            SetupPageType.discoverySuccess -> {
                resetVideoDoorbellCoachMarkDisplayStatus()
                // With exactly one device the flow goes straight to naming. Any other count shows
                // the selection list instead.
                if (discoveredDevices.size == 1) {
                    factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
                } else {
                    factory.createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                }
            }
            SetupPageType.multipleCameras -> {
                if (isRenamingCamera) {
                    // The flag is cleared before choosing the page, so a second visit to this page
                    // without setting it again returns null.
                    isRenamingCamera = false
                    // The page type handed to the naming page depends on whether the selected
                    // device is already claimed: claimed gives discoverySuccess, otherwise
                    // nameCamera.
                    val nextSetupPageType = if (isDeviceClaimed(selectedDeviceId))
                        SetupPageType.discoverySuccess
                    else
                        SetupPageType.nameCamera
                    factory.createNameCameraSetupPageModel(nextSetupPageType)
                } else {
                    null
                }
            }
            SetupPageType.nameCamera, SetupPageType.firmwareCheckFailure, SetupPageType.firmwareUpgradeFailure -> {
                // A new controller is started on each entry, including retries from either
                // firmware failure page. It reports back to onUpdateStatusChanged, and the check
                // page is shown while that result is pending.
                CameraApModeUpdateController(selectedDeviceId).start(this)
                factory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck, selectedDeviceId)
            }
            SetupPageType.firmwareCheck -> {
                // A null status, meaning no callback yet, falls to the else branch and throws.
                // SUSPENDED rebuilds the check page so the check is shown again.
                when (updateStatus) {
                    UpdateStatus.AVAILABLE -> {
                        factory.createProcessFirmwareUpdatesSetupPageModel(SetupPageType.firmwareUpgrading, selectedDeviceId)
                    }
                    UpdateStatus.FAILED -> {
                        factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheckFailure)
                    }
                    UpdateStatus.UP_TO_DATE -> {
                        factory.createFirmwareUpToDateSetupPageModel(SetupPageType.firmwareUpToDate, selectedDeviceId)
                    }
                    UpdateStatus.SUSPENDED -> {
                        factory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck, selectedDeviceId)
                    }
                    else -> {
                        throw IllegalStateException("unexpected camera update status $updateStatus")
                    }
                }
            }
            SetupPageType.firmwareUpgrading -> {
                // Any status other than UP_TO_DATE or SUSPENDED, null included, is treated as an
                // upgrade failure.
                when (updateStatus) {
                    UpdateStatus.UP_TO_DATE -> {
                        factory.createFirmwareUpdateCompletedSetupPageModel(SetupPageType.firmwareUpToDate)
                    }
                    UpdateStatus.SUSPENDED -> {
                        factory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck, selectedDeviceId)
                    }
                    else -> {
                        factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareUpgradeFailure)
                    }
                }
            }
            SetupPageType.firmwareUpToDate -> {
                factory.createTimeToMountDoorbellSetupPageModel(SetupPageType.attachMountingPlate)
            }
            SetupPageType.attachMountingPlate -> {
                factory.createFindAPlaceToInstallSetupPageModel(SetupPageType.secureMountingPlate)
            }
            SetupPageType.secureMountingPlate -> {
                factory.createInstallationCarouselSetupPageModel(SetupPageType.mountingCarousel)
            }
            SetupPageType.mountingCarousel -> {
                // The mounting carousel is the last page of this flow, so the superclass decides
                // what follows it.
                null
            }
            else -> {
                throw IllegalStateException("Unexpected setupPageType value $setupPageType")
            }
        }
        return nextSetupPageModel ?: super.getNextSetupPageModel()
    }

    override fun onUpdateStatusChanged(status: UpdateStatus) {
        // The status is stored before onNext is called so that any page choice made during that
        // call reads the new value.
        this.updateStatus = status
        onNext()
    }
}
