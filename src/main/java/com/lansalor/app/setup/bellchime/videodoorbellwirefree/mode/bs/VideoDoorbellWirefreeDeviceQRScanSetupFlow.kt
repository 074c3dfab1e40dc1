/*
 * Runs setup for a wire-free video doorbell: a QR scan page, then a base station or Wi-Fi choice
 * list, then control goes back to the base SetupFlow. A successful scan fills qrCodeData and calls
 * onNext half a second later. A tap on the choice page also calls onNext. onOnboardingTypeSelected
 * stores the chosen route in doorbellOnboardingType. Every option except index 1 first needs
 * qrCodeData from an earlier scan.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs

import android.content.res.Resources
import android.os.Handler
import android.os.Looper

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeBsModeSetupPageModelFactory
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeQrCodeData
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWirefreeConnectionTypeSetupListFactory
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWirefreeQrDataAdapter
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.onboardingcapabilities.GetOnboardingCapabilitiesInteractor
import com.lansalor.app.setup.flow.IScanQRCodeFlow
import com.lansalor.app.setup.flow.ISetupListFlow
import com.lansalor.app.setup.flow.QRCodeProcessingCallback
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoDoorbellWirefreeDeviceQRScanSetupFlow(resources: Resources,
                                                 setupSessionModel: SetupSessionModel,
                                                 setupFlowHandler: SetupFlowHandler) :
    SetupFlow(resources, setupSessionModel, setupFlowHandler),
    IScanQRCodeFlow, ISetupListFlow {

    /**
     * The three onboarding routes; the chosen one is kept in doorbellOnboardingType.
     */
    enum class DoorbellOnboardingType {
        WIFI,
        BASESTATION,
        WIFI_THEN_BASESTATION
    }

    /**
     * Assigned only when onQRCodeScanned parses successfully; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var qrCodeData: VideoDoorbellWireFreeQrCodeData

    private val factory = VideoDoorbellWireFreeBsModeSetupPageModelFactory(resources)
    private val listItemFactory = VideoDoorbellWirefreeConnectionTypeSetupListFactory(resources)

    /**
     * Stays BASESTATION until onOnboardingTypeSelected overwrites it; in the lookup branch that
     * write happens on a background thread just before the callback fires.
     */
    var doorbellOnboardingType: DoorbellOnboardingType = DoorbellOnboardingType.BASESTATION

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree)
    }

    override fun getProductType(): ProductType {
        return ProductType.videoDoorbellWireFree
    }

    override fun getInitialSetupPageModel(): SetupPageModel? {
        return factory.getScanQRCodePageModel(SetupPageType.scanQr)
    }

    /**
     * scanQr leads to basestationHubSelection. On the choice page, or with no current page, the
     * local stays null and the call falls through to super.getNextSetupPageModel(). Any other page
     * type throws IllegalStateException.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {

        var nextSetupPageModel: SetupPageModel? = null

        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.scanQr -> nextSetupPageModel = factory.createBasestationOrWifiChoiceSetupPageModel(
                SetupPageType.basestationHubSelection
            )
            SetupPageType.basestationHubSelection ->
                // No further page here; the base flow decides what follows
                nextSetupPageModel = null
            null -> {}
            else -> throw IllegalStateException("Unexpected setupPageType value " + currentSetupPageModel?.setupPageType)
        }
        return nextSetupPageModel ?: super.getNextSetupPageModel()
    }

    /**
     * Only IllegalArgumentException from the adapter becomes a negative callback; any other
     * exception propagates to the caller.
     */
    override fun onQRCodeScanned(text: String, callback: QRCodeProcessingCallback) {
        try {
            ArloLog.d(TAG, "QR Code text: $text")
            val adapter = VideoDoorbellWirefreeQrDataAdapter()
            qrCodeData = adapter.convert(text)
            callback.onQRCodeProcessed(true, resources.getString(
                R.string.setup_arlo_go_info_qr_code_found))
            // Move on to the next page after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                onNext()
            }, 500)
        } catch (e: IllegalArgumentException) {
            callback.onQRCodeProcessed(false, resources.getString(R.string.setup_arlo_go_qr_code_info_please_try_again))
        }
    }

    /**
     * Builds rows for the current page type, or returns an empty list when no page is current.
     */
    override fun getListItems(): ArrayList<EntryItem> {
        return currentSetupPageModel?.let { listItemFactory.createList(it.setupPageType) } ?: ArrayList()
    }

    /**
     * position is ignored, so a tap on any row of the choice page advances the flow.
     */
    override fun itemClicked(position: Int) {
        val setupPageType: SetupPageType? = currentSetupPageModel?.setupPageType
        if (setupPageType == null) {
            ArloLog.e(TAG, "Unhandled setupPageType - null")
            return
        }

        when (setupPageType) {
            SetupPageType.basestationHubSelection -> {
                onNext()
            }
            else -> ArloLog.e(TAG, "Unhandled setupPageType $setupPageType")
        }
    }

    /**
     * Index 1 picks WIFI and completes synchronously on the caller's thread. Any other index
     * fetches onboarding capabilities for the scanned deviceId and modelId. isBsSupported true
     * gives BASESTATION; false or null gives WIFI_THEN_BASESTATION. In that branch the callback
     * runs on a Default dispatcher thread, and a failure reports false with the error's message.
     */
    fun onOnboardingTypeSelected(selectedIndex: Int, callback: OperationCallback) {
        // A new scope is created on every call and is not tied to any lifecycle, so a pending
        // lookup is not cancelled when the flow is left.
        val coroutineScope = CoroutineScope(Dispatchers.Default)
        if (selectedIndex == 1) {
            doorbellOnboardingType = DoorbellOnboardingType.WIFI
            callback.onComplete(true, "")
        } else {
            coroutineScope.launch {
                try {
                    val response = GetOnboardingCapabilitiesInteractor(qrCodeData.deviceId, qrCodeData.modelId).invoke()
                    doorbellOnboardingType = if (response.isBsSupported == true)
                        DoorbellOnboardingType.BASESTATION
                    else
                        DoorbellOnboardingType.WIFI_THEN_BASESTATION
                    callback.onComplete(true, "")
                } catch (error: Throwable) {
                    callback.onComplete(false, error.message)
                }
            }
        }
    }

    /**
     * Returns an empty key for every page type.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String {
        return ""
    }
}
