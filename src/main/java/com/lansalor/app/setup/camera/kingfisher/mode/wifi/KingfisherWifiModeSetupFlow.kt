/*
 * Drives the Wi-Fi setup wizard for the kingfisher camera product: it picks each next page from
 * the current page type, generates the discovery QR code and tracks the cameras found during
 * discovery. getNextSetupPageModel reads currentSetupPageModel, qrIndex, comingFromLte and the
 * last firmware updateStatus, so the same page can lead to different pages. A
 * CameraApModeUpdateController started from the naming step reports back through
 * onUpdateStatusChanged, which stores the status before calling onNext. onNext then re-enters
 * getNextSetupPageModel, so the stored status picks the firmware page. Multi-part firmware
 * progress reaches the UI through the callback set in registerCallback.
 */
package com.lansalor.app.setup.camera.kingfisher.mode.wifi

import android.content.res.Resources
import android.graphics.Bitmap

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
import com.lansalor.app.setup.camera.kingfisher.setShowCoachMarks
import com.lansalor.app.setup.camera.kingfisher.KingfisherSetupPageModelFactory
import com.lansalor.app.setup.camera.roadrunner.mode.ap.ApModeCameraFoundItemAdapter
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider
import com.lansalor.app.setup.flow.QRCodeCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow
import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.app.setup.interactor.ChangeDeviceNameInteractor
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval
import com.lansalor.app.setup.update.RegisterFirmwareUpdateCallback
import com.lansalor.app.utils.qrcode.QRCodeGenerator
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.enums.SetupPageType.*
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KingfisherWifiModeSetupFlow(
        resources: Resources,
        setupSessionModel: SetupSessionModel,
        setupFlowHandler: SetupFlowHandler,
        val comingFromLte: Boolean = false
) : SetupWiFiDeviceFlow(
        resources,
        setupSessionModel,
        setupFlowHandler), UpdateStatusListener, FoundCamerasProvider, RegisterFirmwareUpdateCallback {

    /**
     * Made once per flow instance, so createDiscoveryCallParameters and getQRCode both use the
     * same token for the life of the flow.
     */
    private val discoveryToken: String by lazy {
        QRCodeGenerator.getRandomHexNum(16)
    }
    private val factory = KingfisherSetupPageModelFactory(resources)
    /**
     * Set by registerCallback; receives the running firmwarePartCount each time a firmware part is
     * reported.
     */
    private var firmwareMultiPartCallback: ((Int) -> Unit)? = null
    private val firmwarePartTotal = 3
    /**
     * Only ever incremented: once per DIFFERENT_COMPONENT status and once per step of the
     * UP_TO_DATE progress loop.
     */
    private var firmwarePartCount: Int = 0
    /**
     * Coroutines here run on the main thread; onBack cancels their children, so a pending delayed
     * onNext does not fire after the user leaves.
     */
    private val flowScope = CoroutineScope(Dispatchers.Main)
    private var updateStatus: UpdateStatus? = null

    override fun getProductType(): ProductType {
        return ProductType.kingfisher
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // Discovery uses a one-element set holding the fixed string, no second value, and the
        // shared discoveryToken.
        return DiscoveryCallParameters(hashSetOf("VML2030A"), null, discoveryToken)
    }

    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        return WifiFrequencyInterval.MHz2400
    }


    override fun getInitialSetupPageModel(): SetupPageModel {
        // Coming from LTE starts at the Wi-Fi enable page; otherwise the battery and cards
        // carousel comes first.
        return if (comingFromLte) {
            factory.createEnableWifiSetupPageModel(connectWiFi)
        } else {
            factory.createBatteryAndCardsCarouselPageModel(insertBatteryAndCards)
        }
    }

    override fun getQRCode(callback: QRCodeCallback) {
        // The QR code encodes ssid, password and discoveryToken; the image size comes from the
        // dimension resource.
        QRCodeGenerator(resources, R.dimen.qr_code_image_size).generateWiFiQRCodeWithDiscoveryToken(ssid, password,
                discoveryToken,
                object : QRCodeGenerator.QRCodeGeneratorCallback {
                    override fun onSuccess(bitmap: Bitmap) {
                        callback.onQRCodeReady(listOf(bitmap))
                    }

                    override fun onSuccess(arrBitmap: Array<Bitmap>) {
                        // A multi-image result is spread into a list, so the callback gets every
                        // bitmap in array order.
                        callback.onQRCodeReady(listOf(*arrBitmap))
                    }

                    // On failure only an error is logged; the QRCodeCallback is never called.
                    override fun onFail() {
                        ArloLog.e(TAG, "Failed to create QR codes")
                    }
                })
    }

    override fun onBack() {
        flowScope.coroutineContext.cancelChildren()
        super.onBack()
    }

    public override fun getNextSetupPageModel(): SetupPageModel? {
        // Maps the current page type to the next one. Without LTE and with a non-zero qrIndex the
        // path runs insertBatteryAndCards, blinkingBlue, connectWiFi, wifiPassword, showQRCode,
        // cameraDiscovery. From LTE it runs connectWiFi, wifiPassword, cameraPressSync,
        // blinkingBlue, showQRCode, cameraDiscovery.
        val nextSetupPageModel = when (currentSetupPageModel?.setupPageType) {
            null -> super.getNextSetupPageModel()
            meetYourDevice -> factory.createBatteryAndCardsCarouselPageModel(insertBatteryAndCards)
            insertBatteryAndCards -> factory.createBlinkingBlueLEDPageModel(blinkingBlue)
            blinkingBlue -> {
                // With qrIndex 0 the scan page gets false as its extra flag; non-zero indexes use
                // the factory default.
                if (qrIndex == 0) {
                    factory.createScanWifiSetupPageModel(showQRCode, false)
                } else {
                    if (comingFromLte) {
                        factory.createScanWifiSetupPageModel(showQRCode)
                    } else {
                        factory.createEnableWifiSetupPageModel(connectWiFi)
                    }
                }
            }
            cameraPressSync -> {
                if (qrIndex == 0) {
                    factory.createBlinkingBlueLEDPageModel(blinkingBlue, false)
                } else {
                    factory.createBlinkingBlueLEDPageModel(blinkingBlue)
                }
            }
            connectWiFi -> factory.createConnectWifiSetupPageModel(wifiPassword)
            wifiPassword -> {
                if (comingFromLte) {
                    factory.createPressSyncButtonPageModel(cameraPressSync)
                } else {
                    factory.createScanWifiSetupPageModel(showQRCode)
                }
            }
            // With qrIndex 0, leaving the QR page goes to the press-sync page, which leads back to
            // blinkingBlue. Only a non-zero index goes on to discovery.
            showQRCode -> {
                if (qrIndex == 0) {
                    factory.createPressSyncButtonPageModel(cameraPressSync)
                } else {
                    factory.createCameraDiscoverySetupPageModel(cameraDiscovery)
                }
            }
            cameraDiscovery -> {
                // An empty discoveredDevices set leads to the failure page, whose next step runs
                // discovery again.
                if (discoveredDevices.isEmpty()) {
                    ArloLog.d(TAG, "cameraDiscovery No devices discovered")
                    factory.createDiscoveryFailedWifiSetupPageModel(cameraDiscoveryFailed)
                } else {
                    ArloLog.d(TAG, "cameraDiscovery success. Found ${discoveredDevices.size} devices")
                    factory.createDiscoverySuccessSetupPageModel(discoverySuccess)
                }
            }
            cameraDiscoveryFailed -> factory
                .createCameraDiscoverySetupPageModel(cameraDiscovery)
            discoverySuccess -> {
                setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                    DEVICE_TYPE.camera, selectedDeviceId)
                factory.createNameCameraSetupPageModel(nameCamera)
            }
            // Also reached from the failure page, so a failed firmware check can be retried with
            // the same steps.
            nameCamera, firmwareCheckFailure -> {
                try {
                    setShowCoachMarks()

                    // The camera is added to the session only on the way out of naming; a retry
                    // from firmwareCheckFailure does not add it a second time.
                    if (currentSetupPageModel?.setupPageType == nameCamera) {
                        getSelectedCamera()?.let { setupSessionModel.addDevice(it) }
                    }

                    // The controller reports to this flow through onUpdateStatusChanged; an
                    // IllegalStateException while starting it, or from setShowCoachMarks, shows
                    // the failure page instead.
                    CameraApModeUpdateController(selectedDeviceId, true).start(this)
                    factory.createCheckFirmwareUpdatesSetupPageModel(firmwareCheck,
                        selectedDeviceId)
                } catch (e: IllegalStateException) {
                    ArloLog.e(TAG, "${e.message}. The unique deviceId is ${getSelectedCamera()?.uniqueId} ",
                        e, true)
                    factory.createFirmwareUpdateFailedSetupPageModel(firmwareCheckFailure)
                }
            }
            // updateStatus is the value most recently stored by onUpdateStatusChanged; a null or
            // other value throws.
            firmwareCheck -> when (updateStatus) {
                UpdateStatus.AVAILABLE -> factory.createProcessFirmwareUpdatesSetupPageModel(firmwareUpgrading,
                    selectedDeviceId)
                UpdateStatus.FAILED -> factory.createFirmwareUpdateFailedSetupPageModel(firmwareCheckFailure)
                // SUSPENDED shows the check page again for the same device.
                UpdateStatus.SUSPENDED -> factory.createCheckFirmwareUpdatesSetupPageModel(firmwareCheck,
                    selectedDeviceId)
                UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpToDateSetupPageModel(firmwareUpToDate,
                    selectedDeviceId)
                else -> throw IllegalStateException("unexpected camera update status $updateStatus")
            }
            firmwareUpToDate -> factory.createPlaceCameraSetupPageModel(cameraPosition)
            cameraPosition -> null
            firmwareUpgrading -> when (updateStatus) {
                UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpdateCompletedSetupPageModel(firmwareUpToDate)
                UpdateStatus.SUSPENDED -> factory.createCheckFirmwareUpdatesSetupPageModel(firmwareCheck,
                    selectedDeviceId)
                // Returns null from the whole method, so no page is built while other firmware
                // components are still updating.
                UpdateStatus.DIFFERENT_COMPONENT -> return null
                else -> factory.createFirmwareUpdateFailedSetupPageModel(firmwareCheckFailure)
            }
            else -> {
                super.getNextSetupPageModel()
            }
        }

        return nextSetupPageModel
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        // Every branch either builds a page or throws; super is used when there is no current page
        // type or the chosen model is null.
        currentSetupPageModel?.setupPageType?.let {
            val secondaryActionSetupPageModel = when (it) {
                wifiPassword,
                cameraDiscovery,
                discoverySuccess,
                nameCamera,
                firmwareUpToDate,
                cameraPosition,
                firmwareUpgrading,
                pressSync -> throw NotImplementedError("Secondary action for $it is not implemented")
                connectWiFi -> factory.createHelpSetupPageModel(help, deviceDescription.getKbArticleUrl(getKbArticleKey(it)))
                // The secondary action on blinkingBlue opens the press-sync page.
                blinkingBlue -> factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
                showQRCode -> factory.createHelpSetupPageModel(help, deviceDescription.getKbArticleUrl(getKbArticleKey(it)))
                cameraDiscoveryFailed -> factory.createHelpSetupPageModel(help, deviceDescription.getKbArticleUrl(getKbArticleKey(it)))
                // Both firmware check pages let the user skip straight to camera placement.
                firmwareCheckFailure,
                firmwareCheck -> factory.createPlaceCameraSetupPageModel(cameraPosition)
                else -> throw IllegalStateException("Unexpected setupPageType value $it")
            }

            if (secondaryActionSetupPageModel != null) {
                return secondaryActionSetupPageModel
            }
        }
        return super.getSecondaryActionSetupPageModel()
    }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        // Maps a page type to a knowledge-base article key; types not listed, including
        // blinkingBlue and cameraDiscovery, have no article and give null.
        return when (setupPageType) {
            insertBatteryAndCards -> "InsertBattery"
            blinkingBlue -> null
            showQRCode -> "cantHearChime"
            cameraDiscoveryFailed -> "deviceNotFound"
            cameraPosition -> "cameraPositioning"
            cameraPressSync -> "syncButtonCamera"
            connectWiFi -> "connectNetwork"
            cameraDiscovery -> null
            else -> null
        }
    }

    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        val addedDeviceIds = setupSessionModel.addedDeviceIds
        // Camera IDs already added to this session are passed to the adapter along with a snapshot
        // copy of discoveredDevices.
        return ApModeCameraFoundItemAdapter(addedDeviceIds).convert(discoveredDevices.toList())
    }

    override fun setCameraNamesForPreviousCamerasInAccount() {
        discoveredDevices.forEach {
            // Discovered cameras that already exist in the account take the stored account name;
            // the others keep the name they were found with.
            DeviceUtils.getInstance().getCamera(it.deviceId)?.let { camera ->
                it.deviceName = camera.deviceName
            }
        }
    }

    override fun hasAllCamerasClaimed(): Boolean {
        // Compares by deviceId; an empty discoveredDevices set gives true.
        return setupSessionModel.addedDeviceIds.containsAll(discoveredDevices.map { it.deviceId })
    }

    override fun getSelectedCamera(): ArloSmartDevice? {
        return DeviceUtils.getInstance().getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)
    }

    override fun onUpdateStatusChanged(status: UpdateStatus) {
        // Stored before any onNext call, because getNextSetupPageModel reads it to choose the
        // firmware page.
        updateStatus = status
        when (status) {
            UpdateStatus.UP_TO_DATE -> {
                // During an upgrade, progress is reported part by part, with a 500 ms pause after
                // each, until firmwarePartCount passes firmwarePartTotal. A final pause then leads
                // to onNext. Anywhere else, UP_TO_DATE advances at once.
                if (currentSetupPageModel?.setupPageType == firmwareUpgrading) {
                    flowScope.launch {
                        while (firmwarePartCount <= firmwarePartTotal) {
                            firmwareMultiPartCallback?.invoke(++firmwarePartCount)
                            delay(500)
                        }
                        delay(500)
                        onNext()
                    }
                } else {
                    onNext()
                }
            }
            // DIFFERENT_COMPONENT only reports the next part number and stays on the current page.
            UpdateStatus.DIFFERENT_COMPONENT -> firmwareMultiPartCallback?.invoke(++firmwarePartCount)
            else -> onNext()
        }
    }

    override fun onDeviceNameSelected(deviceName: String, callback: OperationCallback?) {

        // An already-claimed camera is renamed through ChangeDeviceNameInteractor, and its result
        // goes straight to the callback; unclaimed cameras use the base naming flow.
        if (isDeviceClaimed(selectedDeviceId)) {
            ChangeDeviceNameInteractor(getSelectedCamera(), deviceName) { success, message ->
                callback?.onComplete(success, message)
            }.invoke()
        } else {
            super.onDeviceNameSelected(deviceName, callback)
        }
    }

    override fun registerCallback(callback: (Int) -> Unit) {
        firmwareMultiPartCallback = callback
    }

    override fun shouldDelayDiscovery(): Boolean {
        return true
    }
}
