/*
 * Builds the SetupPageModel for each screen of the 5GHz Wi-Fi and security-hub pairing setup, one
 * method per page. Each method takes the page type from the caller and pairs it with the fragment
 * class that shows the page. It then fills in texts, images and navigation flags through
 * SetupPageModel.Builder before calling create(). Strings are looked up in resources when the
 * method is called, so a model holds the texts of the configuration current at that moment.
 * Visible texts come from the common resources (RString), and every content description comes from
 * the app's own R.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.pro5.rf.SetupOptimizePro5Fragment
import com.lansalor.app.setup.camera.pro5.rf.SetupPro5PairSecurityHubFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.commonresources.R as RString

/**
 * Pages of Wifi5GhzSetupFlow. The pages whose secondary action the flow stores as a dismissal
 * (connectWiFi, cameraDiscoveryFailed, pairSecurityHub, optimizePro5, pairingSecurityHubFailed)
 * carry a "maybe later" action.
 */
class Wifi5GhzSetupPageModelFactory(private val resources: Resources) {

    /**
     * Intro page for joining a 5GHz network, with a description, Continue and a maybe-later
     * action. Like the hub pairing page, it is built with setClearStackTop(true).
     */
    fun createEnableWifiSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupConnectWiFi5GhzInfoFragment::class.java)
            .setTitle(resources.getString(RString.string.wifi_5ghz_setup_title))
            .setDescription(resources.getString(RString.string.wifi_5ghz_setup_description))
            .setContentDescription(resources.getString(R.string.auto_connect_to_network))
            .setButtonText(resources.getString(RString.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(RString.string.bs_fw_update_footer_activity_maybe_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_ask_later))
            .setClearStackTop(true)
            .create()

    /**
     * Network list page with only a title and Continue: no description, image or secondary action.
     */
    fun createSelectWifiNetworkSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupPro5NetworkListFragment::class.java)
            .setTitle(resources.getString(RString.string.wifi_5ghz_setup_title))
            .setContentDescription(resources.getString(R.string.auto_select_wifi_network))
            .setButtonText(resources.getString(RString.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Serves both the Wi-Fi credential step (cameraDiscovery) and the hub pairing step
     * (pairingSecurityHub); the flow picks the operation from the page type.
     */
    fun createCameraDiscoverySetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupDeviceDiscoveryFragment::class.java)
            .setTitle(resources.getString(RString.string.cw_Connecting))
            .setContentDescription(resources.getString(R.string.auto_connecting))
            .setAnimationResourceId(R.raw.anim_searching)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()

    /**
     * Success page after discovery, showing the positive search animation. It turns back
     * navigation off, so Continue is its only action.
     */
    fun createDiscoverySuccessSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.string.bs_setup_tittle_arlo_camera_found))
            .setContentDescription(resources.getString(R.string.auto_device_found))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(RString.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Discovery failure page, whose primary button is relabelled to search again and whose
     * secondary action postpones. Unlike the pairing failure page, it does not call
     * setBackNavigationAvailable(false).
     */
    fun createDiscoveryFailedSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.string.discovery_failed_title))
            .setDescription(resources.getString(RString.string.system_setup_cam_body_powered_on_correctly))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(RString.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(RString.string.bs_fw_update_footer_activity_maybe_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_ask_later))
            .create()

    /**
     * Page that offers the security-hub RF link through SetupOptimizePro5Fragment, with Continue
     * and a maybe-later action. It shares its title and content description with
     * createPairSecurityHubSetupPageModel.
     */
    fun createOptimizePro5CameraSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupOptimizePro5Fragment::class.java)
            .setTitle(resources.getString(RString.string.arlo_rf_setup_title))
            .setDescription(resources.getString(RString.string.arlo_rf_setup_description))
            .setContentDescription(resources.getString(R.string.auto_select_device_to_pair))
            .setButtonText(resources.getString(RString.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(RString.string.bs_fw_update_footer_activity_maybe_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_ask_later))
            .create()

    /**
     * Hub pairing page with the same title, buttons and content description as the optimize page.
     * It differs in its own description, its fragment and the clear-stack-top flag.
     */
    fun createPairSecurityHubSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupPro5PairSecurityHubFragment::class.java)
            .setTitle(resources.getString(RString.string.arlo_rf_setup_title))
            .setDescription(resources.getString(RString.string.pair_pro5_to_security_hub))
            .setContentDescription(resources.getString(R.string.auto_select_device_to_pair))
            .setButtonText(resources.getString(RString.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(RString.string.bs_fw_update_footer_activity_maybe_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_ask_later))
            .setClearStackTop(true)
            .create()

    /**
     * Pairing success page, which shows the static success image instead of an animation. It turns
     * back navigation off so Continue is the only way on.
     */
    fun createParingSecurityHubSuccessSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.string.arlo_rf_setup_title))
            .setContentDescription(resources.getString(R.string.auto_device_found))
            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(RString.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Pairing failure page, which repeats the discovery failure page's image, buttons and
     * maybe-later action. It has no description and turns back navigation off.
     */
    fun createPairingSecurityHubFailedSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.string.discovery_failed_title))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setImageResourceId(R.drawable.result_fail)
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(RString.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(RString.string.bs_fw_update_footer_activity_maybe_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_ask_later))
            .create()
}
