package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.commonresources.R as CommonR

/**
 * Page models for setting up a wire-free video doorbell straight on Wi-Fi (AP mode): the doorbell
 * reads the network from a QR code shown on the phone. Pages not defined here come from the parent
 * factory.
 */
class VideoDoorbellWireFreeApModeSetupPageModelFactory(val resources: Resources) :
    VideoDoorbellWireFreeSetupPageModelFactory(resources) {

    /**
     * Asks the user to join the Wi-Fi network the doorbell should use; the secondary action opens
     * help.
     */
    fun createConnectWifiSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupConnectWiFiInfoFragment::class.java)
            .setTitle(resources.getString(CommonR.string.enableWifiTitle))
            .setDescription(
                resources.getString(
                    CommonR.string.enableWifiDescription,
                    resources.getString(CommonR.string.cw_arlo_doorbell),
                    resources.getString(CommonR.string.cw_arlo_doorbell)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_connect_to_network))
            .setButtonText(resources.getString(R.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(CommonR.string.enableWifiSecondaryAction))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()
    }

    /**
     * This page sets no title, only a description and a continue button.
     */
    fun createWifiPasswordSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, ChangeWiFiPasswordFragment::class.java)
            .setDescription(resources.getString(CommonR.string.connectWifiDescription))
            .setContentDescription(resources.getString(R.string.auto_check_ssid))
            .setButtonText(resources.getString(R.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * The QR code holds the network credentials; the doorbell chimes once it has read them.
     */
    fun createShowQRCodeSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupDisplayQRCodeFragment::class.java)
            .setTitle(resources.getString(CommonR.string.setup_cam_tittle_hold_qr_code_front_camera))
            .setDescription(resources.getString(CommonR.string.scanWifiDescription))
            .setContentDescription(resources.getString(R.string.auto_hold_qr))
            .setButtonText(resources.getString(R.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(CommonR.string.activity_i_didnt_hear_chime))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
            .setHelpVisible(true)
            .create()
    }

    fun createCameraDiscoverySetupPageModel(type: SetupPageType): SetupPageModel {
        // Passes SetupDeviceDiscoveryFragment so the parent builds its discovery page with this
        // fragment.
        return super.createCameraDiscoverySetupPageModel(type, SetupDeviceDiscoveryFragment::class.java)
    }

    /**
     * The title format takes the device name first, then the ssid. The page moves on by itself
     * after 4.5 s.
     */
    fun createConnectedToNetworkSetupPageModel(
        type: SetupPageType,
        deviceName: String,
        ssid: String
    ): SetupPageModel = SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
        .setTitle(resources.getString(CommonR.string.connectedToNetworkTitle, deviceName, ssid))
        .setContentDescription(resources.getString(R.string.auto_connected_to_network))
        .setAnimationResourceId(R.raw.anim_search_positive)
        .setPageDisplayTimeout(4500)
        .setGoNextOnTimeout(true)
        .create()
}
