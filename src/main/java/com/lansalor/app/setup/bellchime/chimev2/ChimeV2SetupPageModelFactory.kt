/*
 * Builds the SetupPageModel for each screen of the chime setup flow. Each method takes a
 * SetupPageType, picks the fragment class that hosts the screen, and fills a
 * SetupPageModel.Builder with localized text, images or animations, button labels and navigation
 * flags before calling create(). The factory keeps no state besides the Resources it is given, so
 * its methods are independent and can be called in any order and more than once. Which screen
 * comes next is decided by the caller. Several titles nest one string resource as the format
 * argument of another.
 */
package com.lansalor.app.setup.bellchime.chimev2

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.preparation.SetupLyrebirdPlatformPreparationFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.SetupScanQRCodeFragment
import com.lansalor.app.setup.fragment.chimev2.SetupChimeV2NetworkListFragment
import com.lansalor.app.setup.fragment.chimev2.SetupFactoryResetFragment
import com.lansalor.app.setup.fragment.chimev2.SetupSoftApConnectFragment
import com.lansalor.app.setup.fragment.chimev2.SetupSoftApConnectToInternetFragment
import com.lansalor.app.utils.service.partner.PartnerPlansUtils
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Every getString call resolves at the moment a page method runs, so the text follows the
 * configuration of this Resources object at that time and not when the page is displayed.
 */
class ChimeV2SetupPageModelFactory(private val resources: Resources) {

    /**
     * Welcome page shown in the informational fragment. Its title is a format string filled with
     * the chime's full-name resource. This is the only page that sets clearStackTop, and it
     * enables back navigation explicitly.
     */
    fun createMeetYourChimeSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(
                resources.getString(
                    CommonR.string.afdae25e34472f78488cd4a369942066e,
                    resources.getString(R.string.chime_v2_full_name)
                )
            )
            .setDescription(resources.getString(CommonR.string.a0df947a562b498be32ed30e55c058fbb))
            .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device))
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_onboarding_lyrebird_illustration_welcome)
            .setButtonText(resources.getString(R.string.setup_bs_select_device_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * QR scanning page. The same CommonR string is passed as the format argument to both the title
     * and the description, so both show the same inserted term. This is the only page here that
     * turns help visibility on.
     */
    fun createScanWifiSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupScanQRCodeFragment::class.java)
            .setTitle(
                resources.getString(
                    CommonR.string.a7fb798f31fb41db6e95514b6e07f44f6,
                    resources.getString(CommonR.string.a4d902be214032409da3cc510d53ba358)
                )
            )
            .setDescription(
                resources.getString(
                    CommonR.string.a1b8fce55dfba2b336e2467c6e00a4e98,
                    resources.getString(CommonR.string.a4d902be214032409da3cc510d53ba358)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_scan_qr))
            .setImageResourceId(R.drawable.img_onboarding_lyrebird_qr_code_location)
            .setHelpVisible(true)
            .create()
    }

    /**
     * Plug-in page hosted by the soft-AP connect fragment, offering a primary "yes, continue"
     * button and a secondary action. The description resource is chosen by the PartnerPlansUtils
     * check when this method runs. A model built before the partner state changes keeps the old
     * description.
     */
    fun createPlugChimeIntoOutletSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSoftApConnectFragment::class.java)
            .setTitle(resources.getString(CommonR.string.chime_setup_tittle_plug_chime_into_outlet))
            .setDescription(
                resources.getString(
                    if (PartnerPlansUtils.isPartnerVerisure())
                        CommonR.string.a9c00fcab57bfe19ac38aa8dbd705c556_verisure
                    else
                        CommonR.string.a9c00fcab57bfe19ac38aa8dbd705c556
                )
            )
            .setContentDescription(resources.getString(R.string.auto_plug_your_device))
            .setImageResourceId(R.drawable.img_onboarding_lyrebird_plugged_in)
            .setButtonText(resources.getString(CommonR.string.activity_yes_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue_yes))
            .setSecondaryActionText(resources.getString(CommonR.string.aafe180e560842c421a2f5ce920bafa6d))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_continue_no))
            .create()
    }

    /**
     * Network selection page. The primary button continues with the chosen network, and the
     * secondary action is labeled for entering a network manually. No image is set because the
     * fragment shows the network list.
     */
    fun createSelectWifiNetworkSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupChimeV2NetworkListFragment::class.java)
            .setTitle(resources.getString(CommonR.string.system_setup_tittle_select_your_wifi_network))
            .setDescription(resources.getString(CommonR.string.abf0b74065460f58edb690d1453dcb521))
            .setContentDescription(resources.getString(R.string.auto_select_wifi_network))
            .setButtonText(resources.getString(R.string.setup_bs_select_device_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(CommonR.string.setup_wifi_select_btn_manually_enter))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_enter_network))
            .create()
    }

    /**
     * Factory reset page built on its own fragment with a title, a description and a continue
     * button only.
     */
    fun createResetDeviceSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupFactoryResetFragment::class.java)
            .setTitle(resources.getString(CommonR.string.aea4c1231f963bc3736c8f14b281302a8))
            .setDescription(resources.getString(CommonR.string.a04f5efc2156305a39c93f52acebcdd2c))
            .setContentDescription(resources.getString(R.string.auto_reset_device))
            .setButtonText(resources.getString(R.string.setup_bs_select_device_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Connecting page that shows a loading image together with the pulse animation. Back
     * navigation is disabled and the screen is kept on while the step waits for a result.
     */
    fun createDiscoverySetupPageModel(type: SetupPageType, @Suppress("UNUSED_PARAMETER") ssid: String): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.cw_Connecting))
            .setDescription(resources.getString(CommonR.string.ae55ba1eb9776a09a69ed1aa111cfc74a))
            .setContentDescription(resources.getString(R.string.auto_connecting))
            .setImageResourceId(R.drawable.ic_onboarding_indicator_loading)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Naming page. Back navigation is disabled, so the user cannot go back to the earlier setup
     * steps from here. No button text is set in this method.
     */
    fun createNameDeviceSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(CommonR.string.chime_setup_tittle_name_your_chime))
            .setDescription(resources.getString(CommonR.string.a41ca27f6ea50a8a4f7a02842590db5dd))
            .setBackNavigationAvailable(false)
            .setContentDescription(resources.getString(R.string.auto_name_your_device))
            .create()
    }

    /**
     * Failure page for a discovery that could not connect. The ssid argument fills the title's
     * format placeholder, so an ssid of "Home" appears inside the title. The primary button is
     * labeled to search again, and the secondary action is labeled for help.
     */
    fun createDiscoveryFailedSetupPageModel(type: SetupPageType, ssid: String): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.af6ac147b7339a1ca2f9544cd3bcbe703, ssid))
            .setDescription(resources.getString(CommonR.string.bridge_setup_info_ensure_network_password))
            .setContentDescription(resources.getString(R.string.auto_could_not_connect))
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setSecondaryActionText(resources.getString(CommonR.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .setButtonText(resources.getString(CommonR.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()
    }

    /**
     * Sync page with the same nested title as createChangeNetworkPressSyncSetupPageModel but
     * hosted by the informational fragment. It is built with addToBackStack set to false, as is
     * the connect-to-internet page.
     */
    fun createSyncSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(
                resources.getString(
                    CommonR.string.a51d12b7fb73d775a76bef39b45c59679,
                    resources.getString(CommonR.string.a4d902be214032409da3cc510d53ba358)
                )
            )
            .setDescription(resources.getString(CommonR.string.a2bac428c5ee6efcc3baeb74d03841f15))
            .setAddToBackStack(false)
            .setImageResourceId(R.drawable.img_onboarding_lyrebird_sync_button)
            .setButtonText(resources.getString(R.string.setup_bs_select_device_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Help page that passes kbArticleUrl to the builder unchanged, including null. Only the title,
     * the content description and the URL are set.
     */
    fun createHelpSetupPageModel(type: SetupPageType, kbArticleUrl: String?): SetupPageModel {
        return SetupPageModel.Builder(type, SetupHelpFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_having_trouble))
            .setKbArticleUrl(kbArticleUrl)
            .create()
    }

    /**
     * Recovery page shown when the connection could not be restored, with the failure icon. It is
     * neither added to the back stack nor allows back navigation. Its only button is labeled to go
     * to the Wi-Fi settings.
     */
    fun createConnectToInternetSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSoftApConnectToInternetFragment::class.java)
            .setTitle(resources.getString(CommonR.string.aefc3746c0bed2cd259d6ea43c0629c89))
            .setDescription(resources.getString(CommonR.string.chime_v2_label_could_not_restore_connection))
            .setImageResourceId(R.drawable.ic_onboarding_failure_x)
            .setContentDescription(resources.getString(R.string.auto_connect_to_internet))
            .setAddToBackStack(false)
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(CommonR.string.setup_bs_connect_wifi_subtitle_visit_wifi_settings))
            .setButtonContentDescription(resources.getString(R.string.auto_go_to_wifi_settings))
            .create()
    }

    /**
     * Uses the same title and image as the sync page, but it is hosted by the soft-AP connect
     * fragment and has its own description. Unlike the sync page, it does not set addToBackStack
     * to false.
     */
    fun createChangeNetworkPressSyncSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSoftApConnectFragment::class.java)
            .setTitle(
                resources.getString(
                    CommonR.string.a51d12b7fb73d775a76bef39b45c59679,
                    resources.getString(CommonR.string.a4d902be214032409da3cc510d53ba358)
                )
            )
            .setDescription(resources.getString(CommonR.string.a1277e1271fff13d3b2d811f4489ec3f4))
            .setContentDescription(resources.getString(R.string.auto_press_button_to_sync))
            .setImageResourceId(R.drawable.img_onboarding_lyrebird_sync_button)
            .setButtonText(resources.getString(R.string.setup_bs_select_device_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Success page for a network change, with the positive search animation and a finish button.
     * Back navigation is disabled. No description is set.
     */
    fun createChangeNetworkFinishedSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.ac3138d6a043ce83a93e7a859efac9573))
            .setContentDescription(resources.getString(R.string.auto_connected_to_network))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setButtonText(resources.getString(R.string.setup_bs_btn_finish))
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .setBackNavigationAvailable(false)
            .create()
    }

    /**
     * Preparation page hosted by its own fragment. Only the title, the content description and the
     * continue button are set here, with no description or image.
     */
    fun createPlatformPreparationSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupLyrebirdPlatformPreparationFragment::class.java)
            .setTitle(resources.getString(CommonR.string.chime_v2_title_before_you_get_started))
            .setContentDescription(resources.getString(R.string.auto_before_get_started))
            .setButtonText(resources.getString(R.string.setup_bs_select_device_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }
}
