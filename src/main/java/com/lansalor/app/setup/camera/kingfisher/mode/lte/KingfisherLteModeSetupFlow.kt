/*
 * Drives the setup wizard for an LTE camera as a state machine over setup pages: it starts at
 * battery and card insertion, loops through press-sync, blinking-blue and QR scanning, then runs
 * discovery, naming, a firmware check or update, and placement. A random discovery token is
 * created once and used both in the generated QR code and in the discovery parameters, and
 * optional APN data set beforehand is added to the QR code. Firmware results arrive through
 * onUpdateStatusChanged, which stores the status before calling onNext, so getNextSetupPageModel
 * can pick the page that follows. A coroutine on the main thread paces the multi-part update
 * progress and is cancelled when the user goes back.
 */
package com.lansalor.app.setup.camera.kingfisher.mode.lte

import android.content.res.Resources
import android.graphics.Bitmap
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
import com.lansalor.app.setup.camera.kingfisher.KingfisherSetupPageModelFactory
import com.lansalor.app.setup.camera.kingfisher.setShowCoachMarks
import com.lansalor.app.setup.camera.roadrunner.mode.ap.ApModeCameraFoundItemAdapter
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.IShowQRCodeFlow
import com.lansalor.app.setup.flow.QRCodeCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.update.RegisterFirmwareUpdateCallback
import com.lansalor.app.utils.qrcode.QRCodeGenerator
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.IApnFlow
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KingfisherLteModeSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) : DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler),
    IShowQRCodeFlow, UpdateStatusListener, FoundCamerasProvider, IApnFlow, RegisterFirmwareUpdateCallback {
    private var updateStatus: UpdateStatus? = null
    /**
     * Created on first use and then kept for the life of this flow instance, so getQRCode and
     * createDiscoveryCallParameters always pass the same token.
     */
    private val discoveryToken by lazy { QRCodeGenerator.getRandomHexNum(16) }

    private val factory = KingfisherSetupPageModelFactory(resources)
    /**
     * The scope itself is never cancelled here; onBack cancels only its children, so it can launch
     * again after the user goes back.
     */
    private val flowScope = CoroutineScope(Dispatchers.Main)
    /**
     * Set to true only by the secondary action on the cameraDiscoveryFailed page, which then
     * returns no page.
     */
    var switchingToWifiRequested = false

    override fun getInitialSetupPageModel() =
        factory.createBatteryAndCardsCarouselPageModel(
            SetupPageType.insertBatteryAndCards
        )

    override fun getProductType(): ProductType {
        return ProductType.kingfisher
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // Passes a one-entry device set, null for the second argument, and the shared discovery
        // token.
        return DiscoveryCallParameters(
            hashSetOf("VML2030A"), null, discoveryToken
        )
    }

    override fun onBack() {
        // Cancelling first stops a running progress coroutine from onUpdateStatusChanged, so its
        // delayed onNext cannot advance the wizard after the user has gone back.
        flowScope.coroutineContext.cancelChildren()
        super.onBack()
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // A null current page falls back to the base flow, cameraPosition ends the wizard by
        // returning null, and any page type not listed throws IllegalStateException.
        return when (currentSetupPageModel?.setupPageType) {
            null -> super.getNextSetupPageModel()
            SetupPageType.meetYourDevice -> factory.createBatteryAndCardsCarouselPageModel(
                SetupPageType.insertBatteryAndCards
            )
            SetupPageType.insertBatteryAndCards -> factory.createBlinkingBlueLEDPageModel(SetupPageType.blinkingBlue)
            SetupPageType.cameraPressSync -> {
                // Coming from press-sync, a qrIndex of 0 builds the blinking-blue page with false
                // as its extra argument, and any other value uses the default.
                if (qrIndex == 0) {
                    factory.createBlinkingBlueLEDPageModel(SetupPageType.blinkingBlue, false)
                } else {
                    factory.createBlinkingBlueLEDPageModel(SetupPageType.blinkingBlue)
                }
            }
            SetupPageType.blinkingBlue -> factory.createLTEScanQRPageModel(SetupPageType.scanQr)
            SetupPageType.scanQr -> {
                // With qrIndex 0, scanning loops back to press-sync, giving scanQr,
                // cameraPressSync, blinkingBlue, scanQr again; any other value moves on to
                // discovery.
                if (qrIndex == 0) {
                    factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
                } else {
                    factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
                }
            }
            SetupPageType.cameraDiscovery -> {
                if (discoveredDevices.isNotEmpty()) {
                    ArloLog.d(TAG, "cameraDiscovery success. Found ${discoveredDevices.size} devices")
                    factory.createCameraFoundSetupPageModelLte(SetupPageType.discoverySuccess)
                } else {
                    ArloLog.d(TAG, "cameraDiscovery No devices discovered")
                    factory.createDiscoveryFailedLteSetupPageModel(
                        SetupPageType.cameraDiscoveryFailed
                    )
                }
            }
            SetupPageType.cameraDiscoveryFailed -> factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
            SetupPageType.go_editAPN -> factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
            SetupPageType.discoverySuccess -> {
                setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                    DEVICE_TYPE.camera, selectedDeviceId
                )
                factory.createNameCameraSetupPageModel(SetupPageType.nameCamera)
            }
            // A retry from firmwareCheckFailure takes the same path and restarts the update
            // controller, but only the nameCamera page adds the selected camera, so a retry does
            // not add it a second time.
            SetupPageType.nameCamera, SetupPageType.firmwareCheckFailure -> {
                try {
                    setShowCoachMarks()

                    if (currentSetupPageModel?.setupPageType == SetupPageType.nameCamera) {
                        // getSelectedCamera may return null, and then no device is added, but the
                        // firmware check still starts.
                        getSelectedCamera()?.let { setupSessionModel.addDevice(it) }
                    }
                    // The flow registers itself as the listener, so the controller's results come
                    // back through onUpdateStatusChanged.
                    CameraApModeUpdateController(
                        selectedDeviceId, true
                    ).start(this)
                    factory.createCheckFirmwareUpdatesSetupPageModel(
                        SetupPageType.firmwareCheck,
                        selectedDeviceId
                    )
                } catch (e: IllegalStateException) {
                    factory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheckFailure)
                }
            }
            SetupPageType.firmwareCheck -> {
                // If updateStatus is still null, or has a value not listed here, this throws. This
                // page must therefore be left only after a status callback has arrived.
                when (updateStatus) {
                    UpdateStatus.AVAILABLE -> factory.createProcessFirmwareUpdatesSetupPageModel(
                        SetupPageType.firmwareUpgrading,
                        selectedDeviceId
                    )
                    UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpToDateSetupPageModel(
                        SetupPageType.firmwareUpToDate,
                        selectedDeviceId
                    )
                    UpdateStatus.FAILED -> factory.createFirmwareUpdateFailedSetupPageModel(
                        SetupPageType.firmwareCheckFailure
                    )
                    // A suspended check shows the check page again with the same device.
                    UpdateStatus.SUSPENDED -> factory.createCheckFirmwareUpdatesSetupPageModel(
                        SetupPageType.firmwareCheck,
                        selectedDeviceId
                    )
                    else -> throw IllegalStateException("unexpected camera update status $updateStatus")
                }
            }
            SetupPageType.firmwareUpToDate -> factory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
            SetupPageType.firmwareUpgrading ->
                when (updateStatus) {
                    // The completed page is typed firmwareUpToDate, so the next step goes on to
                    // cameraPosition.
                    UpdateStatus.UP_TO_DATE -> factory.createFirmwareUpdateCompletedSetupPageModel(
                        SetupPageType.firmwareUpToDate
                    )
                    UpdateStatus.SUSPENDED -> factory.createCheckFirmwareUpdatesSetupPageModel(
                        SetupPageType.firmwareCheck,
                        selectedDeviceId
                    )
                    // Any status other than UP_TO_DATE, SUSPENDED or DIFFERENT_COMPONENT,
                    // including null, leads to the failure page.
                    UpdateStatus.DIFFERENT_COMPONENT -> throw IllegalStateException("Unexpected setupPageType value $updateStatus")
                    else -> factory.createFirmwareUpdateFailedSetupPageModel(
                        SetupPageType.firmwareCheckFailure
                    )
                }
            SetupPageType.cameraPosition -> null
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
    }

    /**
     * Only the four page types listed have a secondary action; a non-null type not listed throws.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? =
        when (val setupPageType = currentSetupPageModel?.setupPageType) {
            null -> super.getSecondaryActionSetupPageModel()
            SetupPageType.cameraDiscoveryFailed -> {
                switchingToWifiRequested = true
                null
            }
            SetupPageType.firmwareCheckFailure ->
                factory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
            SetupPageType.blinkingBlue ->
                factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
            // The help page gets the knowledge-base URL for the key that getKbArticleKey returns
            // for scanQr.
            SetupPageType.scanQr ->
                factory.createHelpSetupPageModel(
                    SetupPageType.help,
                    deviceDescription.getKbArticleUrl(getKbArticleKey(setupPageType))
                )
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }

    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        // Page types not listed return null.
        return when (setupPageType) {
            SetupPageType.insertBatteryAndCards -> "InsertBattery"
            SetupPageType.cameraPressSync -> "syncButtonCamera"
            SetupPageType.blinkingBlue -> "blinkingBlueLight"
            SetupPageType.scanQr -> "cantHearChime"
            SetupPageType.cameraDiscoveryFailed -> "deviceNotFound"
            SetupPageType.cameraPosition -> "cameraPositioning"
            else -> null
        }
    }
    /**
     * Only cameraDiscoveryFailed offers a top action, the manual APN page; from there
     * getNextSetupPageModel returns to press-sync.
     */
    override fun getTopContentActionSetupPageModel(): SetupPageModel =
        when (currentSetupPageModel?.setupPageType) {
            null -> super.getTopContentActionSetupPageModel()
            SetupPageType.cameraDiscoveryFailed -> factory.createManualApnSetupPageModel(
                SetupPageType.go_editAPN
            )
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }

    override fun getQRCode(callback: QRCodeCallback) {
        // When APN data is set, the QR code also carries the APN, credentials and authentication
        // type, and a null username or password makes the !! throw. Without APN data, only the
        // discovery token is encoded.
        apnData?.let {
            QRCodeGenerator(resources, R.dimen.qr_code_image_size).
            generateLteQRCodeWithDiscoveryToken(discoveryToken, it.apn,
                it.username!!, it.password!!,
                it.authenticationType,qrCodeCallback(callback))
        } ?: QRCodeGenerator(resources, R.dimen.qr_code_image_size)
            .generateLteQRCodeWithDiscoveryToken(discoveryToken, callback = qrCodeCallback(callback))
    }

    /**
     * Wraps the caller's callback so that a single bitmap and an array of bitmaps both reach it as
     * a list. On failure it only logs, and the caller's callback is never called.
     */
    private fun qrCodeCallback(callback: QRCodeCallback) =
        object : QRCodeGenerator.QRCodeGeneratorCallback {
            override fun onSuccess(bitmap: Bitmap) {
                callback.onQRCodeReady(listOf(bitmap))
            }

            override fun onSuccess(arrBitmap: Array<Bitmap>) {
                callback.onQRCodeReady(listOf(*arrBitmap))
            }

            override fun onFail() {
                ArloLog.e(TAG, "Failed to create QR codes")
            }
        }

    override fun onUpdateStatusChanged(status: UpdateStatus) {
        // Stored before any navigation, because getNextSetupPageModel reads it when onNext runs.
        updateStatus = status
        if (status == UpdateStatus.UP_TO_DATE) {
            if (currentSetupPageModel?.setupPageType == SetupPageType.firmwareUpgrading) {
                // Steps the part counter to the end before advancing. Worked example: starting
                // from 1, the loop sends 2, 3 and 4, waiting 500 ms after each, stops once the
                // count exceeds 3, waits 500 ms more, then calls onNext. The return skips the
                // immediate onNext below.
                flowScope.launch {
                    while (firmwarePartCount <= firmwarePartTotal) {
                        firmwareMultiPartCallback?.invoke(++firmwarePartCount)
                        delay(500)
                    }
                    delay(500)
                    onNext()
                }
                return
            }
        }
        // DIFFERENT_COMPONENT does not change the page; it only raises the part count and reports
        // it. Every other status, including UP_TO_DATE while not upgrading, advances at once.
        if (status != UpdateStatus.DIFFERENT_COMPONENT) {
            onNext()
        } else {
            firmwareMultiPartCallback?.invoke(++firmwarePartCount)
        }
    }

    // APN data for QR
    private var apnData: IApnFlow.ApnData? = null
    /**
     * Must be called before getQRCode for the APN details to be included in the code.
     */
    override fun setApnData(data: IApnFlow.ApnData) {
        apnData = data
    }

    override fun getApnData() = apnData

    // For camera discovery step
    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        // The adapter receives the session's added device IDs together with a copy of the
        // discovered devices.
        return ApModeCameraFoundItemAdapter(
            setupSessionModel.addedDeviceIds
        ).convert(
            discoveredDevices.toList()
        )
    }

    override fun setCameraNamesForPreviousCamerasInAccount() {
        for (device in discoveredDevices) {
            // Devices not found by DeviceUtils keep the name they were discovered with.
            val camera = DeviceUtils.getInstance().getCamera(device.deviceId) ?: continue
            device.deviceName = camera.deviceName
        }
    }

    override fun hasAllCamerasClaimed(): Boolean {
        // An empty discovery list counts as all claimed, because containsAll on an empty list is
        // true.
        return setupSessionModel.addedDeviceIds.containsAll(discoveredDevices.map { it.deviceId })
    }

    override fun getSelectedCamera(): ArloSmartDevice? {
        // Looks up the device as CameraInfo; an unknown ID or a different device class can give
        // null.
        return DeviceUtils.getInstance()
            .getDeviceByDeviceId(selectedDeviceId, CameraInfo::class.java)
    }

    // For camera update progress
    private val firmwarePartTotal = 3
    /**
     * Raised by each DIFFERENT_COMPONENT status and by the progress loop. This code never sets it
     * back to zero.
     */
    private var firmwarePartCount = 0
    private var firmwareMultiPartCallback: ((Int) -> Unit)? = null
    /**
     * Only one progress callback is kept; registering another replaces the previous one.
     */
    override fun registerCallback(callback: (Int) -> Unit) {
        firmwareMultiPartCallback = callback
    }

    override fun shouldDelayDiscovery() = true
}
