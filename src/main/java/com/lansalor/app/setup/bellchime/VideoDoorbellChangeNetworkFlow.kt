/*
 * Runs the setup pages that move a video doorbell to another Wi-Fi network. The order is password
 * entry, removing the mounting plate, pressing sync, showing a QR code, then discovery. Discovery
 * ends on either a finish page or a failure page, and the failure page loops back to password
 * entry. startDiscovery finds the camera by the stored unique id and has the controller wait until
 * it joins the ssid. When the wait ends, its callback calls onNext. getNextSetupPageModel then
 * reads the controller's result to pick finish or failure. stopDiscovery cancels the wait. On the
 * QR and failure pages, the secondary actions open help pages.
 */
package com.lansalor.app.setup.bellchime

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.CameraChangeNetworkController
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

class VideoDoorbellChangeNetworkFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    uniqueId: String
) : SetupWiFiDeviceFlow(
    resources,
    setupSessionModel,
    setupFlowHandler
) {

    /**
     * Set once in init from the constructor argument. The discovery parameters and the camera
     * lookup in startDiscovery both use it, so both refer to the same device.
     */
    private var deviceUniqueId: String
    /**
     * Holds the state shared across this flow's calls. startDiscovery starts the wait,
     * stopDiscovery cancels it, and getNextSetupPageModel reads changeNetworkResult to choose the
     * page after discovery.
     */
    private val changeNetworkController =
        CameraChangeNetworkController()

    init {
        deviceUniqueId = uniqueId
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(deviceUniqueId)
    }

    /**
     * The flow always reports the 2.4 GHz interval as the one the target network must use.
     */
    override fun getWifiIntervalRequired(): WifiFrequencyInterval {
        return WifiFrequencyInterval.MHz2400
    }

    /**
     * This is the first page, and it is also returned again after discoveryFailed. A retry
     * therefore restarts at credential entry, not at discovery.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return SetupPageModel.Builder(
            SetupPageType.wifiPassword,
            ChangeWiFiPasswordFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a39d19d3b51c7267b34cbb9d897d97252))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a6a856938e9c902d5cc1647a859dab769))
            .setContentDescription(resources.getString(R.string.auto_enter_credentials))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
    }

    /**
     * The next page is chosen from the current page's type. For example, if the current page is
     * pressSyncWifi, showQRCode comes next. If there is no current page, the type is null and the
     * else branch defers to the parent flow.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (this.currentSetupPageModel?.setupPageType) {
            SetupPageType.wifiPassword -> SetupPageModel.Builder(
                SetupPageType.removeMountingPlate,
                SetupInformationalFragment::class.java
            )
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a1c1ad2bdb08e5d3fec758363550783b7))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.a7c3ebc273d758b57cadf8d41c23f9106))
                .setContentDescription(resources.getString(R.string.auto_release_pin_to_remove))
                .setImageResourceId(R.drawable.img_vd_resetwifi_release)
                .setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create()
            SetupPageType.removeMountingPlate -> SetupPageModel.Builder(
                SetupPageType.pressSyncWifi,
                SetupInformationalFragment::class.java
            )
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.afc04eac90401c4dd21071f5d81423460))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.a9ea2a986de01292e8ea0cb42e55b0dbd))
                .setContentDescription(
                    resources.getString(R.string.auto_use_release_pin_to_sync)
                )
                .setImageResourceId(R.drawable.img_vd_resetwifi_presssyncbutton)
                .setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.a7cba30f648d3a7176e42571045013e47))
                .setTipIcon(com.lansalor.commonresources.R.drawable.ic_caution_yellow)
                .create()
            SetupPageType.pressSyncWifi -> SetupPageModel.Builder(
                SetupPageType.showQRCode,
                SetupDisplayQRCodeFragment::class.java
            )
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a50e665f04c39909f56e06685a2e9af9f))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.af27c6a9aabc042346fba482fc20d27a5))
                .setContentDescription(resources.getString(R.string.auto_hold_qr))
                .setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
                .setHelpVisible(true)
                .create()
            // Once the QR code has been shown, the next page is the device discovery page.
            SetupPageType.showQRCode -> createDeviceDiscoverySetupPageModel()
            SetupPageType.discovery-> {
                // This is read when the discovery page advances, which normally happens through
                // the onNext call in startDiscovery. Any result other than Success leads to the
                // discoveryFailed page.
                if (changeNetworkController.changeNetworkResult == CameraChangeNetworkController.ChangeNetworkResult.Success) {

                    // Back navigation is turned off on the finish page so the user cannot step
                    // back into discovery after a successful change.
                    SetupPageModel.Builder(
                        SetupPageType.finish,
                        SetupInformationalFragment::class.java
                    )
                        .setBackNavigationAvailable(false)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.a4a8c629cb0172ebc757809f7e47c2b0c))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.a86e66abadd462ec46c867d4a057ae449))
                        .setContentDescription(resources.getString(R.string.auto_connected_to_network))
                        .setAnimationResourceId(R.raw.anim_search_positive)
                        .setButtonText(resources.getString(R.string.activity_finish))
                        .setButtonContentDescription(resources.getString(R.string.auto_finish))
                        .setBackNavigationAvailable(false)
                        .create()
                } else SetupPageModel.Builder(
                    SetupPageType.discoveryFailed,
                    SetupInformationalFragment::class.java
                )
                    .setBackNavigationAvailable(false)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.a826430386e0240c5efd5e8b215df25ab))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.aef73fa94d2cacc16e68c4a48fcb49036))
                    .setContentDescription(resources.getString(R.string.auto_no_device_found))
                    .setHelpVisible(true)
                    .setAnimationResourceId(R.raw.anim_search_negative)
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                    .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_need_help))
                    .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
                    .create()
            }
            // A retry from the failure page starts the whole flow again from password entry.
            SetupPageType.discoveryFailed -> getInitialSetupPageModel()
            // Null means there is no page after finish, so the flow ends there.
            SetupPageType.finish -> null
            else -> {
                // Any other page type is logged and left to the parent flow to handle.
                ArloLog.d(TAG, "unsupported type: " + this.currentSetupPageModel?.setupPageType)
                super.getNextSetupPageModel()
            }
        }
    }

    /**
     * Looks up the camera by the stored unique id. If it is found, the controller waits for it to
     * connect to the ssid held by the parent flow, and the callback reports true at once. If it is
     * missing, an error is logged, no wait starts, and the callback reports false.
     */
    override fun startDiscovery(callback: OperationCallback?) {
        val camera = DeviceUtils.getInstance().getCameraByUniqueId(deviceUniqueId)
        if (camera != null) {
            // The wait's callback advances the flow with onNext. The discovery branch above then
            // checks changeNetworkResult to choose finish or failure.
            changeNetworkController.awaitCameraConnectedToSsid(camera, ssid) {
                onNext()
            }
            // This reports that the wait has started, not that the camera has connected.
            callback?.onComplete(true, null)
        } else {
            ArloLog.e(TAG, "Camera not found - $deviceUniqueId")
            callback?.onComplete(false, null)
        }
    }

    /**
     * Builds the discovery page for the given page type. Back navigation is allowed, and
     * setClearStackTop is set on it.
     */
    override fun createDeviceDiscoverySetupPageModel(currentPage: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(currentPage, SetupDeviceDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a1cb61f4126a2846aac1afd36b71e863c))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * The controller's wait is cancelled first, and the callback always reports true afterwards.
     */
    override fun stopDiscovery(callback: OperationCallback?) {
        changeNetworkController.cancel()
        callback?.onComplete(true, null);
    }

    /**
     * Secondary actions are only handled on two pages. On showQRCode, the "didn't hear chime"
     * action opens a help page for cantHearChime. On discoveryFailed, the "need help" action opens
     * one for videoDoorbellNotFound. Any other page is logged and passed to the parent flow.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        return when (this.currentSetupPageModel?.setupPageType) {
            SetupPageType.showQRCode -> getHelpSetupPageModel(
                getDeviceDescription().getKbArticleUrl("cantHearChime")
            )
            SetupPageType.discoveryFailed -> getHelpSetupPageModel(
                getDeviceDescription().getKbArticleUrl("videoDoorbellNotFound")
            )
            else -> {
                ArloLog.d(TAG, "unsupported type: " + this.currentSetupPageModel?.setupPageType)
                super.getSecondaryActionSetupPageModel()
            }
        }
    }

    override fun getProductType(): ProductType {
        return ProductType.videoDoorbell
    }

    /**
     * Only the removeMountingPlate page has an article key. Every other page type is logged and
     * gets null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        return when (setupPageType) {
            SetupPageType.removeMountingPlate -> "installVideoDoorbell"
            else -> {
                ArloLog.d(TAG, "unsupported type: $setupPageType")
                null
            }
        }
    }

    /**
     * Returns false, so this flow never asks for discovery to be delayed.
     */
    override fun shouldDelayDiscovery(): Boolean {
        return false
    }

}
