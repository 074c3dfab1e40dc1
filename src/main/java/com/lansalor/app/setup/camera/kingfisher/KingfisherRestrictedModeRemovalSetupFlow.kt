/*
 * Walks an LTE camera out of restricted mode as a setup wizard: press sync, confirm the blinking
 * blue LED, scan a QR code, then wait for the camera to report it is unrestricted. Each navigation
 * method maps the current page type to the next factory page and throws on types it does not list.
 * Leaving the QR page starts a background coroutine that watches device notifications for up to
 * two minutes and then calls onNext. Going back cancels that wait. APN data given through
 * setApnData, when present, is encoded into the QR code.
 */
package com.lansalor.app.setup.camera.kingfisher

import android.content.res.Resources
import android.graphics.Bitmap
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.IShowQRCodeFlow
import com.lansalor.app.setup.flow.QRCodeCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.utils.qrcode.QRCodeGenerator
import com.lansalor.app.utils.qrcode.QRCodeGenerator.QRCodeGeneratorCallback
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.enums.SetupPageType.*
import com.lansalor.devices.setup.flow.IApnFlow
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Setup flow keyed to one camera by uniqueId; every restriction check looks up that camera again
 * in DeviceUtils.
 */
class KingfisherRestrictedModeRemovalSetupFlow(
    val uniqueId: String,
    resources: Resources, setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) : DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler), IApnFlow,
    IShowQRCodeFlow {

    /**
     * Builds every page model the three navigation methods return.
     */
    private val factory = KingfisherSetupPageModelFactory(resources)

    /**
     * Runs the restriction wait off the main thread; onBack cancels its children, not the scope
     * itself.
     */
    private val flowScope = CoroutineScope(Dispatchers.Default)
    /**
     * Stays null until setApnData is called, and getQRCode then falls back to the generator's
     * default restriction-removal code.
     */
    private var apnData: IApnFlow.ApnData? = null

    var deviceConnected: Boolean = false
    private var radioSetSuccessfully = false

    /**
     * The same sync-button page is reused after discoveryFailed, so a retry restarts the sequence
     * from the first step.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createPressSyncButtonPageModel(cameraPressSync)
    }

    override fun getProductType(): ProductType {
        return ProductType.kingfisher
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(uniqueId)
    }

    override fun onBack() {
        // Cancelling the pending wait stops it from calling onNext after the user has left, and
        // triggers invokeOnCancellation, which unregisters the notification listener.
        flowScope.coroutineContext.cancelChildren()
        super.onBack()
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            null -> super.getNextSetupPageModel()
            discoveryFailed -> factory.createPressSyncButtonPageModel(cameraPressSync)
            cameraPressSync -> factory.createBlinkingBlueLEDPageModel(blinkingBlue)
            blinkingBlue -> factory.createLTEScanQRPageModel(scanQr)
            scanQr -> {
                // Started before the discovery page is returned; its later onNext call moves the
                // flow off cameraDiscovery. If the camera is already unrestricted, it advances
                // straight away.
                listenForRestrictionRemovalSuccess()
                factory.createCameraDiscoverySetupPageModelMultiMode(cameraDiscovery)
            }
            cameraDiscovery -> {
                // Checked again here because the wait also calls onNext after a timeout: after
                // 120000 ms with the camera still restricted, this branch shows the failure page
                // with the camera's lteState error, which may be null.
                if (isDeviceRestricted()) {
                    val errorMessage = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId).lteState?.error
                    factory.createDiscoveryFailedLteMultiModeSetupPageModel(
                        discoveryFailed,
                        errorMessage
                    )
                } else {
                    factory.createMultiModeLteConnectedPageModel(finish)
                }
            }

            // After the user enters an APN manually, the flow returns to the QR page so the new
            // APN data is encoded.
            SetupPageType.go_editAPN -> factory.createLTEScanQRPageModel(scanQr)
            discoverySuccess -> factory.createMultiModeLteConnectedPageModel(finish)
            finish -> null
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            null -> super.getSecondaryActionSetupPageModel()

            discoveryFailed -> null
            blinkingBlue -> factory.createPressSyncButtonPageModel(cameraPressSync)
            // The help link comes from the article key that getKbArticleKey returns for scanQr.
            scanQr -> factory.createHelpSetupPageModel(
                help,
                deviceDescription.getKbArticleUrl(getKbArticleKey(currentSetupPageModel?.setupPageType))
            )

            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        }
    }

    /**
     * Only the QR page has an article key; every other page type gives null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        if (setupPageType == scanQr)
            return "cantHearChime"
        return null
    }

    override fun getTopContentActionSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            null -> super.getTopContentActionSetupPageModel()
            // From the failure page, the top action opens manual APN entry, which leads back to
            // scanQr.
            discoveryFailed -> factory.createManualApnSetupPageModel(go_editAPN)
            else -> throw IllegalStateException(
                "Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}"
            )
        }
    }

    override fun setApnData(data: IApnFlow.ApnData) {
        apnData = data
    }

    override fun getApnData(): IApnFlow.ApnData? {
        return apnData
    }

    override fun getQRCode(callback: QRCodeCallback) {
        // A local copy of the mutable property lets the null check smart-cast.
        val apnData = apnData
        if (apnData != null) {
            QRCodeGenerator(
                resources,
                R.dimen.qr_code_image_size
            ).generateLteRemoveRestrictionQRCode(
                apnData.apn,
                requireNotNull(apnData.username),
                requireNotNull(apnData.password),
                apnData.authenticationType,
                qrCodeCallback(callback)
            )
        } else {
            QRCodeGenerator(
                resources,
                R.dimen.qr_code_image_size
            ).generateLteRemoveRestrictionQRCode(
                callback = qrCodeCallback(callback)
            )
        }
    }

    /**
     * Adapts the generator's callback: a single bitmap becomes a one-element list, and an array is
     * copied into a list.
     */
    private fun qrCodeCallback(callback: QRCodeCallback): QRCodeGeneratorCallback {
        return object : QRCodeGeneratorCallback {
            override fun onSuccess(bitmap: Bitmap) {
                callback.onQRCodeReady(listOf(bitmap))
            }

            override fun onSuccess(arrBitmap: Array<Bitmap>) {
                callback.onQRCodeReady(arrBitmap.toList())
            }

            /**
             * Failure is only logged; the QRCodeCallback is not invoked, so the caller gets no
             * result.
             */
            override fun onFail() {
                ArloLog.e(TAG, "Failed to create QR codes")
            }
        }
    }

    private fun listenForRestrictionRemovalSuccess() {
        flowScope.launch {
            if (!isDeviceRestricted()) {
                onNext()
            } else {
                checkIfRestrictionRemoved()
                onNext()
            }
        }
    }

    /**
     * Returns true once restriction clears and false after the two-minute timeout;
     * listenForRestrictionRemovalSuccess calls onNext in both cases.
     */
    private suspend fun checkIfRestrictionRemoved(): Boolean {
        return try {
            // give up waiting after two minutes
            withTimeout(120000L) {
                waitForRestrictionRemoved()
            }
        } catch (e: TimeoutCancellationException) {
            ArloLog.w(TAG, "Error during LTE onboarded check", e)
            false
        }
    }

    /**
     * Suspends until a connectionState notification arrives for selectedDeviceId, either as the
     * device itself or as its gateway, while the camera reads as unrestricted. Other notification
     * types, and matching ones while still restricted, keep it waiting.
     */
    private suspend fun waitForRestrictionRemoved(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val notificationListener = object : INotificationListener {
                override fun onNotification(ibsNotification: IBSNotification) {
                    if (ibsNotification.type == IBSNotification.NotificationType.connectionState) {
                        if (ibsNotification.deviceId != selectedDeviceId
                            && ibsNotification.gatewayDevice?.deviceId != selectedDeviceId
                        ) {
                            return
                        }
                        if (!isDeviceRestricted()) {
                            // The listener is removed before resuming so a later notification
                            // cannot resume the continuation a second time.
                            DeviceNotificationManager.removeNotificationListener(this)
                            continuation.resume(true)
                        }
                    }
                }
            }

            // A notification that arrives before this registration is not seen, which is why
            // listenForRestrictionRemovalSuccess checks the restriction state before waiting.
            DeviceNotificationManager.addNotificationListener(notificationListener)

            // Clean up when the coroutine is cancelled
            continuation.invokeOnCancellation {
                DeviceNotificationManager.removeNotificationListener(notificationListener)
            }
        }
    }

    private fun isDeviceRestricted(): Boolean {
        // Reads the camera's current properties on every call rather than caching them, so each
        // notification sees fresh state.
        return DeviceUtils.getInstance().getCameraByUniqueId(uniqueId).propertiesData.isRestrictedModeActive
    }

    override fun shouldDelayDiscovery(): Boolean {
        return true
    }
}
