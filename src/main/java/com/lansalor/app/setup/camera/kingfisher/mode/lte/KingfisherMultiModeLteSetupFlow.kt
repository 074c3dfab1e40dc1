/*
 * Steps a multi-mode camera through LTE setup, picking each next page from the current page type
 * and the camera's state. Showing the first page starts a device pinger. The camera's radio is
 * switched to LTE on a background scope in two cases: leaving the rapid-blinking page while
 * deviceConnected is set, or leaving the QR scan page with a nonzero qrIndex. After that switch
 * the flow calls onNext at once if the camera is already onboarded. Otherwise it waits up to two
 * minutes for a matching notification first. APN values from manual entry go into the QR code, and
 * onBack cancels any pending work.
 */
package com.lansalor.app.setup.camera.kingfisher.mode.lte

import android.content.res.Resources
import android.graphics.Bitmap

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.kingfisher.KingfisherSetupPageModelFactory
import com.lansalor.app.setup.camera.kingfisher.setShowConnectionCoachMarks
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.IShowQRCodeFlow
import com.lansalor.app.setup.flow.QRCodeCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.interactor.SetDeviceRadioInteractor
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.qrcode.QRCodeGenerator
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.RadioType
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.setup.DevicesWithSetupActiveProvider
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.IApnFlow
import com.lansalor.logger.ArloLog

import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class KingfisherMultiModeLteSetupFlow(
    val uniqueId: String,
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) : DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler), IApnFlow, IShowQRCodeFlow {
    /**
     * Builds every page model this flow returns itself; cases with no current page are left to the
     * base class.
     */
    private val factory = KingfisherSetupPageModelFactory(resources)
    /**
     * Lives as long as the flow, because onBack cancels only its children and so later launches on
     * the same scope still run.
     */
    private val flowScope = CoroutineScope(Dispatchers.Default)

    override fun getProductType(): ProductType = ProductType.kingfisher

    /**
     * Pinging starts as a side effect of fetching the first page, the battery and cards page.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        pingDevice()

        return factory.createBatteryCarouselMultiModePageModel(SetupPageType.insertBatteryAndCards)
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(uniqueId)
    }

    override fun onBack() {
        // Stops a pending radio switch or onboarding wait from calling onNext after the user
        // leaves. Cancelling the wait also unregisters its notification listener through
        // invokeOnCancellation.
        flowScope.coroutineContext.cancelChildren()
        super.onBack()
    }

    /**
     * Any page type not listed here throws IllegalStateException rather than ending the flow.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            null -> super.getNextSetupPageModel()
            SetupPageType.meetYourDevice -> factory.createBatteryCarouselMultiModePageModel(SetupPageType.insertBatteryAndCards)
            SetupPageType.insertBatteryAndCards -> factory.createBootedUpContinueBlinkingBlueLEDPageModel(SetupPageType.rapidBlinkingBlue)
            SetupPageType.rapidBlinkingBlue -> {
                // For example, with deviceConnected true the discovery page is returned at once.
                // The radio coroutine later calls onNext, which lands in the cameraDiscovery
                // branch below.
                if (deviceConnected) {
                    setRadio()
                    factory.createCameraDiscoverySetupPageModelMultiMode(SetupPageType.cameraDiscovery)
                } else factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
            }
            SetupPageType.cameraDiscovery -> {
                // Reached through onNext from the radio coroutine, either because the camera is
                // onboarded or because the two-minute wait ran out. A timeout leads to the failure
                // page.
                if (isLteOnboarded()) {
                    setupFlowHandler.setSuccessfullyCompletedSetup(true)
                    setShowConnectionCoachMarks()
                    factory.createMultiModeLteConnectedPageModel(SetupPageType.finish)
                } else {
                    // The lookup result is dereferenced directly, while a missing lteState yields
                    // a null error passed to the failure page.
                    val error = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId).lteState?.error
                    ArloLog.w(TAG, "LTE camera discovery failed: $error")
                    factory.createDiscoveryFailedLteMultiModeSetupPageModel(
                        SetupPageType.discoveryFailed,
                        error
                    )
                }
            }
            // Returning null ends the flow.
            SetupPageType.finish -> null // End of flow
            SetupPageType.discoveryFailed -> factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
            SetupPageType.cameraPressSync -> {
                // A zero qrIndex passes false as the factory's second argument; any other value
                // uses the factory's default.
                if (qrIndex == 0) {
                    factory.createBlinkingBlueLEDPageModel(SetupPageType.blinkingBlue, false)
                } else {
                    factory.createBlinkingBlueLEDPageModel(SetupPageType.blinkingBlue)
                }
            }
            SetupPageType.blinkingBlue -> factory.createLTEScanQRPageModel(SetupPageType.scanQr)
            // While qrIndex stays 0 the pages cycle through cameraPressSync, blinkingBlue and
            // scanQr. A nonzero value starts the radio switch and moves on to discovery.
            SetupPageType.scanQr -> {
                if (qrIndex == 0) {
                    factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
                } else {
                    setRadio()
                    factory.createCameraDiscoverySetupPageModelMultiMode(SetupPageType.cameraDiscovery)
                }
            }
            // After manual APN entry the user returns to the sync step, so the next QR code
            // carries the new APN data.
            SetupPageType.go_editAPN -> factory.createPressSyncButtonPageModel(SetupPageType.cameraPressSync)
            SetupPageType.discoverySuccess -> factory.createMultiModeLteConnectedPageModel(SetupPageType.finish)
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
    }

    /**
     * Only a missing page and the failure page are handled; the failure page yields null and any
     * other type throws.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            null -> super.getSecondaryActionSetupPageModel()
            SetupPageType.discoveryFailed -> {
                return null
            }
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
    }

    override fun getTopContentActionSetupPageModel(): SetupPageModel {
        return when (currentSetupPageModel?.setupPageType) {
            null -> {
                super.getTopContentActionSetupPageModel()
            }
            // The failure page's top action opens manual APN entry, whose next page leads back to
            // the sync step.
            SetupPageType.discoveryFailed -> factory.createManualApnSetupPageModel(SetupPageType.go_editAPN)
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
    }

    /**
     * Null until setApnData is called; getQRCode reads it to decide what the QR code contains.
     */
    private var apnData: IApnFlow.ApnData? = null

    override fun setApnData(data: IApnFlow.ApnData) {
        this.apnData = data
    }

    override fun getApnData(): IApnFlow.ApnData? {
        return apnData
    }

    override fun getQRCode(callback: QRCodeCallback) {
        // With APN data set, a null username or password makes requireNotNull throw
        // IllegalArgumentException. Without data, the generator runs with only the callback and
        // its own defaults.
        apnData?.let {
            QRCodeGenerator(
                resources,
                R.dimen.qr_code_image_size
            ).generateLteQRCodePostOnboarding(
                it.apn,
                requireNotNull(it.username),
                requireNotNull(it.password),
                it.authenticationType,
                qrCodeCallback(callback)
            )
        } ?: run {
            QRCodeGenerator(
                resources,
                R.dimen.qr_code_image_size
            ).generateLteQRCodePostOnboarding(
                callback = qrCodeCallback(callback)
            )
        }
    }

    /**
     * A single bitmap and an array are both delivered as a list. On failure the caller's callback
     * is never invoked, so a caller waiting for a code gets nothing.
     */
    private fun qrCodeCallback(callback: QRCodeCallback): QRCodeGenerator.QRCodeGeneratorCallback {
        return object : QRCodeGenerator.QRCodeGeneratorCallback {
            override fun onSuccess(qrCodeBitmap: Bitmap) {
                callback.onQRCodeReady(listOf(qrCodeBitmap))
            }

            override fun onSuccess(qrCodeBitmap: Array<Bitmap>) {
                callback.onQRCodeReady(listOf(*qrCodeBitmap))
            }

            override fun onFail() {
                ArloLog.e(TAG, "Failed to create QR codes")
            }
        }
    }

    /**
     * Set from outside this class and read only when leaving the rapid-blinking page.
     */
    var deviceConnected: Boolean = false

    /**
     * The camera is looked up on the calling thread before the coroutine starts. A
     * DeviceMessengerException from the radio command does not stop the onboarding check that
     * follows.
     */
    private fun setRadio() {
        val camera = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)

        flowScope.launch {
            try {
                SetDeviceRadioInteractor(RadioType.LTE, true, camera).invoke()
            } catch (_: DeviceMessengerException) {
                // Ignored; the onboarding state is checked below either way
            }

            if (isLteOnboarded()) {
                onNext()
            } else {
                listenForOnboardedSuccess()
            }
        }
    }

    /**
     * Calls onNext whether the wait succeeded or timed out; the next-page logic checks
     * isLteOnboarded again to pick success or failure.
     */
    internal fun listenForOnboardedSuccess() {
        flowScope.launch {
            checkIfLteOnboarded()
            onNext()
        }
    }

    private suspend fun checkIfLteOnboarded() {
        try {
            // The timeout is caught and logged, so this returns normally after two minutes and the
            // caller still advances.
            withTimeout(ON_BOARDED_SUCCESS_TIMEOUT) {
                waitForLteOnboarded()
            }
        } catch (t: TimeoutCancellationException) {
            ArloLog.w(TAG, "Timeout during LTE multi-mode onboarded check", t)
        }
    }

    /**
     * Never resumes with false; it finishes only on a matching notification or through
     * cancellation, including the surrounding timeout. Notifications of other types or for other
     * devices are ignored.
     */
    private suspend fun waitForLteOnboarded(): Boolean {
        return suspendCancellableCoroutine { cont ->
            val notificationListener = object : INotificationListener {
                override fun onNotification(notification: IBSNotification) {
                    if (notification.type == IBSNotification.NotificationType.connectionState &&
                        (notification.deviceId == selectedDeviceId || notification.gatewayDevice?.deviceId == selectedDeviceId) &&
                        isLteOnboarded()
                    ) {
                        // The listener is removed before resuming, so a later matching
                        // notification cannot resume the continuation a second time, which would
                        // throw.
                        DeviceNotificationManager.removeNotificationListener(this)
                        cont.resume(true)
                    }
                }
            }
            DeviceNotificationManager.addNotificationListener(notificationListener)
            cont.invokeOnCancellation {
                DeviceNotificationManager.removeNotificationListener(notificationListener)
                ArloLog.w(TAG, "LTE onboarded check canceled", it)
            }
        }
    }

    internal fun isLteOnboarded(): Boolean {
        val camera = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)
        // A camera with no LTE state counts as not onboarded.
        return camera.lteState?.isOnboarded ?: false
    }

    private fun pingDevice() {
        val camera = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)
        val deviceId = camera.deviceId
        // Without a device id, nothing is registered as having setup active and the pinger is not
        // started.
        if (deviceId != null) {
            DevicesWithSetupActiveProvider.addDeviceWithSetupActive(deviceId)
            AppSingleton.getInstance().getModuleProvider().deviceCommunicationModule.getDevicePinger().start()
        }
    }

    override fun shouldDelayDiscovery(): Boolean {
        return true
    }

    companion object {
        /**
         * Two minutes is 120000 milliseconds, the Long that withTimeout takes.
         */
        private val ON_BOARDED_SUCCESS_TIMEOUT = 2.minutes.inWholeMilliseconds
    }
}
