/*
 * Runs a Wi-Fi setup wizard for a video floodlight, choosing each next page from the type of the
 * current page. The path runs from network details, password, battery and housing steps, the
 * blinking LED and the QR code, through discovery and the found-device page, to naming, where the
 * built camera record goes to onDeviceAdded. setSsid and setPassword must run before getQRCode,
 * which encodes them into the code image shown to the device. showFirstFailure and
 * discoveredFloodlight carry state between calls, so the same page type can lead to different
 * pages.
 */
package com.lansalor.app.setup.camera.floodlight

import android.content.res.Resources
import android.graphics.Bitmap

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.IShowQRCodeFlow
import com.lansalor.app.setup.flow.IWifiSetupFlow
import com.lansalor.app.setup.flow.QRCodeCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval
import com.lansalor.app.utils.qrcode.QRCodeGenerator
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog

class VideoFloodlightWiFiDiscoverySetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) :
    DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler),
    IWifiSetupFlow, IShowQRCodeFlow {

    override fun getProductType(): ProductType = ProductType.VideoFloodlight
    /**
     * Stays null until a discovery returns at least one device, and is read again only on the
     * naming page; if it is still null there, the flow just logs an error.
     */
    private var discoveredFloodlight: CameraInfo? = null

    /**
     * Filled by setSsid and setPassword; getQRCode fails with IllegalArgumentException from
     * requireNotNull if ssid is still null, while password may stay null.
     */
    private var ssid: String? = null
    private var password: String? = null
    /**
     * False until the first discovery that finds nothing; this class never resets it, so only the
     * first empty result leads to the sync page and every later one leads to the failure page.
     */
    private var showFirstFailure = false

    /**
     * Filters discovery only by the model ids from getDiscoveryModelIds; the other two arguments
     * are left null.
     */
    override fun createDiscoveryCallParameters() =
        DiscoveryCallParameters(discoveryModelIds, null, null)

    /**
     * The same string resource is passed for both format arguments of the description.
     */
    override fun getInitialSetupPageModel(): SetupPageModel = SetupPageModel
        .Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment::class.java)
        .setTitle(resources.getString(com.lansalor.commonresources.R.string.a617e634db3c086047171c00835473b50))
        .setDescription(
            resources.getString(
                com.lansalor.commonresources.R.string.a3e5534666a5d56afd0292a76cbb275ef,
                resources.getString(com.lansalor.commonresources.R.string.ad22adede74fabcf0619874e4262094f8),
                resources.getString(com.lansalor.commonresources.R.string.ad22adede74fabcf0619874e4262094f8)
            )
        )
        .setContentDescription(resources.getString(R.string.auto_connect_to_network))
        .setButtonText(resources.getString(R.string.activity_continue))
        .setButtonContentDescription(resources.getString(R.string.auto_continue))
        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.aefea5872967e4ca4093d761061a5d773))
        .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help)).create()

    /**
     * A null current page matches no branch and falls through to the parent's result.
     */
    override fun getNextSetupPageModel() = when (currentSetupPageModel?.setupPageType) {
        SetupPageType.connectWiFi -> SetupPageModel
            .Builder(SetupPageType.wifiPassword, ChangeWiFiPasswordFragment::class.java)
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a933d57b7c0e967e509ef5326f79d5ff6))
            .setContentDescription(resources.getString(R.string.auto_check_ssid))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue)).create()
        SetupPageType.wifiPassword -> insertBatteryCarousel(resources)
        SetupPageType.addBattery -> separateHousing(resources)
        // Both the sync page and the housing page lead on to the blinking LED page.
        SetupPageType.gen5CameraPressSync, SetupPageType.separateHousing -> blinkingBlueLED(resources)
        SetupPageType.blinkingBlue -> SetupPageModel.Builder(
            SetupPageType.showQRCode,
            SetupDisplayQRCodeFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a8085d9e0a6e52e47506da201a44cb9e0))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a6d1be80da4ef9c65106db036b31aee9b))
            .setContentDescription(resources.getString(R.string.auto_hold_qr))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
            .setHelpVisible(true).create()
        // Built by the override below, which clears the stack top so the search page replaces the
        // earlier steps.
        SetupPageType.showQRCode -> createDeviceDiscoverySetupPageModel(SetupPageType.discovery)
        // Example: the first empty result sets showFirstFailure and returns the sync page; a
        // second empty result returns the failure page.
        SetupPageType.discovery -> when {
            discoveredDevices.isEmpty() -> {
                when (showFirstFailure) {
                    true -> {
                        getDiscoveryFailedPageModel()
                    }
                    false -> {
                        showFirstFailure = true
                        pressFloodlightSync(resources)
                    }

                }
            }

            else -> {
                // Takes whichever device the set's iterator yields first and needs it to be a
                // GatewayArloSmartDevice, otherwise the cast throws ClassCastException.
                val theDeviceId =
                    (discoveredDevices.iterator().next() as GatewayArloSmartDevice).deviceId
                // Must be set before initTemporaryFloodlight, which copies selectedDeviceId into
                // parentId; the record's deviceId and parentId therefore end up equal.
                selectedDeviceId = theDeviceId
                initTemporaryFloodlight(theDeviceId)
                // The safe call has no effect only if the record was not built, which the line
                // above rules out here.
                discoveredFloodlight?.setUnclaimed(true)
                // The found-devices page is used even though a single device has already been
                // picked above.
                SetupPageModel.Builder(
                    SetupPageType.multipleBaseStations,
                    SetupDevicesFoundFragment::class.java
                )
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.aae7bc64a1289959b5ba550d5be940976))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.a9ba177955be96cc5251c8e964e87e9ec))
                    .setContentDescription(resources.getString(R.string.auto_select_device_to_claim))
                    .create()
            }
        }
        SetupPageType.multipleBaseStations -> {
            // Records that naming was shown, using the id chosen in the discovery branch.
            setupSessionModel.onboardingFlowTrackingRepo.trackDeviceNamingPresented(
                DEVICE_TYPE.camera,
                selectedDeviceId
            )
            SetupPageModel.Builder(SetupPageType.nameCamera, SetupDeviceNameFragment::class.java)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac187021ba8c83e618d2202e98ca00241))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.ad76e4d457afc197cfeed7d684a025798))
                .setContentDescription(resources.getString(R.string.auto_name_your_device))
                .create()
        }
        // Hands the record to onDeviceAdded and returns null, so this flow builds no page after
        // naming.
        SetupPageType.nameCamera -> {
            discoveredFloodlight?.let {
                onDeviceAdded(it)
            } ?: ArloLog.e(TAG, "Discovered floodlight is null")
            null
        }
        // Searching again from the failure page returns to the blinking LED step rather than
        // straight to discovery.
        SetupPageType.discoveryFailed -> blinkingBlueLED(resources)
        else -> {
            ArloLog.d(TAG, "unsupported type: ${currentSetupPageModel?.setupPageType}")
            super.getNextSetupPageModel()
        }
    }

    /**
     * Maps each page's secondary action to a help article, looked up by key, or to the sync page.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? =
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.connectWiFi -> getHelpSetupPageModel(
                deviceDescription.getKbArticleUrl("connectNetwork")
            )
            SetupPageType.discoveryFailed -> getHelpSetupPageModel(
                deviceDescription.getKbArticleUrl("deviceNotFound")
            )
            // Going to the sync page from here leaves showFirstFailure unchanged.
            SetupPageType.blinkingBlue, SetupPageType.discovery -> pressFloodlightSync(resources)
            SetupPageType.showQRCode -> getHelpSetupPageModel(
                deviceDescription.getKbArticleUrl("cantHearChime")
            )
            else -> {
                ArloLog.d(TAG, "unsupported type: ${currentSetupPageModel?.setupPageType}")
                super.getSecondaryActionSetupPageModel()
            }
        }

    /**
     * Only the sync page has an article key; every other type is logged and gets null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String? =
        if (setupPageType == SetupPageType.gen5CameraPressSync) {
            "syncFloodLight"
        } else {
            ArloLog.d(TAG, "unsupported type: $setupPageType")
            null
        }

    /**
     * Back navigation stays available while searching, unlike the failure page built below.
     */
    override fun createDeviceDiscoverySetupPageModel(currentPage: SetupPageType): SetupPageModel =

        SetupPageModel.Builder(currentPage, SetupDeviceDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ad898bd4016d5cdb71162a06daae78499))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching).setClearStackTop(true).create()


    /**
     * Back navigation is disabled; its primary button leads, through the discoveryFailed branch,
     * back to the blinking LED step, and its secondary action opens the device-not-found article.
     */
    private fun getDiscoveryFailedPageModel(): SetupPageModel {
        return SetupPageModel
            .Builder(SetupPageType.discoveryFailed, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(false)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ab2ca19192b758734c7cdbc0af8442734))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aef73fa94d2cacc16e68c4a48fcb49036))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setHelpVisible(true).setAnimationResourceId(R.raw.anim_search_negative)
            .setButtonText(
                resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again)
            )
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()
    }

    override fun setSsid(ssid: String) {
        this.ssid = ssid
    }

    override fun setPassword(password: String) {
        this.password = password
    }

    /**
     * Only the 2.4 GHz band is accepted for this device.
     */
    override fun getWifiIntervalRequired(): WifiFrequencyInterval =
        WifiFrequencyInterval.MHz2400

    /**
     * The generator may answer with one bitmap or an array; both come back to the caller as a
     * list.
     */
    override fun getQRCode(callback: QRCodeCallback) {

        QRCodeGenerator(resources, R.dimen.qr_code_image_size).generateWiFiQRCode(
            requireNotNull(ssid),
            password,
            object : QRCodeGenerator.QRCodeGeneratorCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    callback.onQRCodeReady(listOf(bitmap))
                }

                override fun onSuccess(arrBitmap: Array<Bitmap>) {
                    callback.onQRCodeReady(listOf(*arrBitmap))
                }

                // On failure only a log entry is written, so callback is never invoked in this
                // case.
                override fun onFail() {
                    ArloLog.e(TAG, "Failed to create QR codes")
                }

            }
        )
    }

    /**
     * Builds a local camera record for the discovered id, using the same fixed model id that the
     * discovery filter uses.
     */
    private fun initTemporaryFloodlight(theDeviceId: String?) {
        val floodlight = CameraInfo()
        floodlight.deviceId = theDeviceId
        floodlight.parentId = selectedDeviceId
        floodlight.modelId = "FB1001A"
        floodlight.deviceType = DEVICE_TYPE.camera
        discoveredFloodlight = floodlight
    }

    /**
     * Must stay in step with the model id set in initTemporaryFloodlight, since discovery looks
     * only for these ids.
     */
    override fun getDiscoveryModelIds(): Set<String> = HashSet<String>().apply {
        add("FB1001A")
    }

    override fun shouldDelayDiscovery() = true

    override fun supportsManualPairing() = true
}
