/*
 * Steps chime setup through its pages: the meet-your-device page comes first, a
 * platform-preparation page follows only when Wi-Fi or location is off, then the QR-scan page,
 * after which the superclass decides. Preparation enables Wi-Fi and then location on an IO
 * coroutine, then on the main thread runs the caller's callback and advances only if both
 * succeeded. Scanned QR text is parsed into qrCodeData, the callback is told the outcome, and
 * success also advances.
 */
package com.lansalor.app.setup.bellchime.chimev2

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.preparation.ChimeV2PlatformPreparationController
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.flow.IScanQRCodeFlow
import com.lansalor.app.setup.flow.QRCodeProcessingCallback
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChimeV2WelcomeFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler?,
    private val wifiStateManager: WifiEnableManager,
    private val locationStateManager: LocationStateManager,
) : SetupFlow(
    resources, setupSessionModel, setupFlowHandler
), IScanQRCodeFlow, ChimeV2PlatformPreparationController {

    /**
     * Set only by a successful onQRCodeScanned; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var qrCodeData: QrCodeData
        private set

    private val factory = ChimeV2SetupPageModelFactory(resources)
    /**
     * Preparation coroutines run here so the enable calls stay off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun getProductType(): ProductType {
        return ProductType.chimeV2
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(productType)
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createMeetYourChimeSetupPageModel(SetupPageType.meetYourDevice)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // For example, on meetYourDevice with Wi-Fi on but location off, the next page is
        // settingUp rather than showQRCode.
        val nextPageModel: SetupPageModel? = when (currentSetupPageModel?.setupPageType) {
            null -> null
            SetupPageType.meetYourDevice -> {
                if (isPlatformPrepared) {
                    factory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
                } else {
                    factory.createPlatformPreparationSetupPageModel(SetupPageType.settingUp)
                }
            }
            SetupPageType.settingUp -> {
                factory.createScanWifiSetupPageModel(SetupPageType.showQRCode)
            }
            SetupPageType.showQRCode -> null
            else -> throw IllegalStateException("Unexpected setupPageType value " +
                    currentSetupPageModel?.setupPageType)
        }
        // A null from the when, with no current page or after showQRCode, falls through to the
        // superclass.
        return nextPageModel ?: super.getNextSetupPageModel()
    }

    override fun onQRCodeScanned(text: String, callback: QRCodeProcessingCallback) {
        try {
            ArloLog.d(TAG, "QR Code text: $text")
            // If convert throws IllegalArgumentException, qrCodeData keeps its earlier state and
            // onNext is skipped.
            qrCodeData = ChimeV2QrDataAdapter().convert(text)
            callback.onQRCodeProcessed(
                true, resources.getString(
                    com.lansalor.commonresources.R.string.setup_arlo_go_info_qr_code_found
                )
            )
            onNext()
        } catch (e: IllegalArgumentException) {
            callback.onQRCodeProcessed(
                false, resources.getString(
                    com.lansalor.commonresources.R.string.setup_arlo_go_qr_code_info_please_try_again
                ))
        }
    }

    override fun initiatePlatformPreparation(finishCallback: () -> Unit) {
        scope.launch {
            // Location is enabled only after the Wi-Fi call returns, not in parallel.
            val wifiEnabled = wifiStateManager.enableWifi()
            val locationEnabled = locationStateManager.enableLocation()
            // Switches to Main so the callback and onNext run on the UI thread.
            withContext(Dispatchers.Main) {
                finishCallback.invoke()
                // When either enable fails, the callback still runs but the flow stays on the
                // current page.
                if (wifiEnabled && locationEnabled) {
                    onNext()
                }
            }
        }
    }

    /**
     * Read live on each call, so the page choice reflects the current Wi-Fi and location state.
     */
    private val isPlatformPrepared: Boolean
        get() = wifiStateManager.isWifiEnabled() && locationStateManager.isLocationEnabled()

    /**
     * Every page type maps to the same article key.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String = KB_ARTICLE_ID

    companion object {
        private const val KB_ARTICLE_ID = "scanQr"
    }
}
