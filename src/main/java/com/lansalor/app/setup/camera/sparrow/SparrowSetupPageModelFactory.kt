/*
 * Builds the SetupPageModel objects that describe each screen of a camera setup flow, with one
 * factory method per screen. Every method takes the SetupPageType to stamp on the page and picks
 * the fragment class that renders it. It then chains builder calls that fill in localized text
 * from the held Resources, accessibility descriptions, images or animations, button labels and
 * navigation flags, and ends with create(). The methods share no mutable state, so they can be
 * called in any order, and each call returns a newly built model. Several pages advance by
 * themselves after a display timeout derived from one shared constant.
 */
package com.lansalor.app.setup.camera.sparrow

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.SetupCameraDiscoveryFragment
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Every string is resolved through this Resources object each time a create method runs, and
 * nothing is cached between calls, so two calls for the same page yield two separately built
 * models.
 */
class SparrowSetupPageModelFactory(private val resources: Resources) {

    companion object {
        /**
         * Shared by the carousel paging, the auto-advancing firmware pages and, as a base, the
         * longer discovery-success timeout. With the MILLIS suffix, 3000 reads as three seconds.
         * Changing it shifts all of those pages at once, but not the connected-to-network page,
         * which passes its own literal 4500.
         */
        private const val NEXT_PAGE_TIMEOUT_MILLIS = 3000
    }

    /**
     * Uses SetupSimpleFragment with a custom layout resource rather than an image or animation,
     * turns margins off and offers a single continue button with its own content description.
     */
    fun createMeetTheCameraSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a643cb261705ceedfa54e051cc58cc67a))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a10a6ddbc262a4ae874cdd95aedb2d0fc))
            .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device))
            .setNoMargins(true)
            .setCustomContentResourceId(R.layout.setup_essential_indoor_supplies_1)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Informational page with a placement animation, a continue button and a secondary action. The
     * secondary label goes through Kotlin uppercase(), which uses the invariant root locale, so
     * its casing does not follow language-specific rules such as Turkish dotted i.
     */
    fun createFindPositionForCameraSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a62908def2ee4661f702354378cf1d4ff))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a91da7b05998e5177b2c4e85cdc4bba54))
            .setContentDescription(resources.getString(R.string.auto_find_place_to_install))
            .setNoMargins(true)
            .setAnimationResourceId(R.raw.essential_wired_camera_placement)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.a783362ed8a3f0c5fcd9c248cc717fdbc).uppercase())
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_want_to_install_on_wall))
            .create()
    }

    /**
     * Builds a two-page carousel in which each page is opened by newPage() and closed by
     * addPage(). Only the second page sets button text and a button content description. Help
     * visibility, automatic paging and the 3000 page timeout are called on the builder after the
     * last addPage, outside any page block.
     */
    fun createCameraPowerSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_power_arlo_cam))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a97139f3414ddb14b00f87e140d3e9651))
            .setContentDescription(resources.getString(R.string.auto_power_your_device))
            .setImageResourceId(R.drawable.img_onboarding_essentialindoor_power_1)
            .addPage()
            .newPage()
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a626d0ed237deaf623eae5fa8a0671a44))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.af5c41ba9a35410c1cb800ab0ce7bedb6))
            .setContentDescription(resources.getString(R.string.auto_tap_continue))
            .setImageResourceId(R.drawable.img_onboarding_essentialindoor_sync_44)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setCarouselAutomaticPaging(true)
            .setCarouselPageTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()
    }

    /**
     * Back navigation is allowed and clearStackTop is set. A static image is combined with a pulse
     * animation placed by SetupAnimationPosition(0.4f, 0.6f). The content description reuses the
     * title resource, so both carry the same text.
     */
    fun createCameraSyncOnboardingSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a3a7d5f4b1fb5216a6dd9abdcb4fb083f))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a6f9af339bd5bfd3b0693ce0ba85d81ac))
            .setContentDescription(resources.getString(com.lansalor.commonresources.R.string.a3a7d5f4b1fb5216a6dd9abdcb4fb083f))
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_onboarding_essentialindoor_syncbutton)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setAnimationPosition(SetupAnimationPosition(0.4f, 0.6f))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Matches the sync onboarding page in description, image, animation, position and flags, and
     * differs only in the resource used for both title and content description. A change meant for
     * both sync pages therefore has to be made in both methods.
     */
    fun createCameraSyncChangeNetworkSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.af109244c9fd92996e8545de6f0c00930))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a6f9af339bd5bfd3b0693ce0ba85d81ac))
            .setContentDescription(resources.getString(com.lansalor.commonresources.R.string.af109244c9fd92996e8545de6f0c00930))
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_onboarding_essentialindoor_syncbutton)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setAnimationPosition(SetupAnimationPosition(0.4f, 0.6f))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Renders with SetupDevicesFoundFragment, sets clearStackTop and offers both a continue button
     * and a secondary action, each with its own content description.
     */
    fun createSelectFoundCameraSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupDevicesFoundFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_select_arlo_cam_to_place))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a23e11a5d0e058688171110086adeba15))
            .setContentDescription(resources.getString(R.string.auto_select_device_to_place))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.ac848f5546f25161b429b7f31773e6153))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_manually_pair_device))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Sets only title, description and content description. No button text, back navigation or
     * stack flags are given here, so the builder's defaults apply to this page.
     */
    fun createNameCameraSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_name_arlo_cam))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a05a11575b43e0c01103727a218af23e9))
            .setContentDescription(resources.getString(R.string.auto_name_your_device))
            .create()
    }

    /**
     * Back navigation is disabled and keep-screen-on is requested. There is no button and no
     * display timeout, so this page sets no way of leaving it by itself.
     */
    fun createCheckFirmwareUpdatesSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.aaf7aa0c3aa7ef9cbafd8487ba84b2e87))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.abe1bdf31d4f80ad8d33460613f2f2591))
            .setContentDescription(resources.getString(R.string.auto_check_for_update))
            .setImageResourceId(R.drawable.img_onboarding_essentialindoor_fwupdate)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * The outer getString(id, arg) formats the resource with the already resolved common word as
     * its argument. If the format string holds no placeholder, the extra argument is simply
     * ignored by the formatter.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_updating_fw))
            .setDescription(resources.getString(
                com.lansalor.commonresources.R.string.aa4d607d1c96ecefdfc73e873e0453ab3,
                resources.getString(com.lansalor.commonresources.R.string.common_word_arlo_cam)
            ))
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setImageResourceId(R.drawable.img_onboarding_essentialindoor_fwupdate)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Has no description. With setGoNextOnTimeout(true) and a 3000 display timeout, it moves on
     * without user input, and back navigation stays disabled.
     */
    fun createFirmwareUpToDateSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_title_arlo_device_up_to_date))
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(R.drawable.img_onboarding_essentialindoor_fwupdate)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()
    }

    /**
     * Unlike the success pages, this sets no timeout or go-next flag, so the page offers a primary
     * button and a secondary action instead. The description is formatted with the resolved
     * label_camera string.
     */
    fun createFirmwareUpdateFailedSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_fw_update_incompleted))
            .setDescription(resources.getString(
                com.lansalor.commonresources.R.string.a4cbeac4609bcb088939a80ef24b210d3,
                resources.getString(com.lansalor.commonresources.R.string.label_camera))
            )
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .create()
    }

    /**
     * Mirrors the up-to-date page's auto-advance after 3000 and its disabled back navigation. It
     * adds a success image and a description formatted with label_camera.
     */
    fun createFirmwareUpdateCompletedSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_fw_update_completed))
            .setDescription(resources.getString(
                com.lansalor.commonresources.R.string.a3f1e623e61208e047fd71e057b57970f,
                resources.getString(com.lansalor.commonresources.R.string.label_camera))
            )
            .setContentDescription(resources.getString(R.string.auto_fw_updated))
            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()
    }

    /**
     * The model id picks the fragment class by exact, case-sensitive string match. "VMC2040A"
     * gives SetupDeviceDiscoveryFragment and "VMC2040B" gives SetupCameraDiscoveryFragment. Any
     * other value, for example "vmc2040a", throws IllegalArgumentException before any builder call
     * or string lookup runs, so callers may only pass those two ids.
     */
    fun createCameraDiscoverySetupPageModel(type: SetupPageType, modelId: String): SetupPageModel {
        return SetupPageModel.Builder(type, when (modelId) {
                "VMC2040A" -> SetupDeviceDiscoveryFragment::class.java
                "VMC2040B" -> SetupCameraDiscoveryFragment::class.java
                else -> throw IllegalArgumentException("unexpected model Id $modelId")
            })
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a47543c0e2416d73daf66dd3a1b549d84))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * Allows back navigation and shows the negative search animation. The primary button reuses
     * the same label and content description resources as the firmware-failed page, and the
     * secondary action carries a separate help label.
     */
    fun createDiscoveryFailedSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a6a55d56669b25d3777ecc78b1b44a9e9))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aef73fa94d2cacc16e68c4a48fcb49036))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()
    }

    /**
     * The timeout is computed from the constant: 3000 + 1500 = 4500. It moves together with
     * NEXT_PAGE_TIMEOUT_MILLIS, and with setGoNextOnTimeout(true) the page then advances on its
     * own.
     */
    fun createDiscoverySuccessSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_setup_tittle_arlo_camera_found))
            .setContentDescription(resources.getString(R.string.auto_device_found))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS + 1500)
            .setGoNextOnTimeout(true)
            .create()
    }

    /**
     * Renders with SetupCameraPositionFragment and disables back navigation. This is the only
     * continue button in the factory whose text is passed through uppercase(), which uses the root
     * locale.
     */
    fun createPlaceCameraSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupCameraPositionFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.cam_setup_tittle_position_arlo_camera))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a69bb7a1cca966182940fa6b0af5186a9))
            .setContentDescription(resources.getString(R.string.auto_position_device))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue).uppercase())
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setBackNavigationAvailable(false)
            .create()
    }

    /**
     * clearStackTop defaults to false, so callers that omit it get a page that leaves the stack
     * flag off. This is the only method here that takes the flag as a parameter, while the others
     * either hard-code true or never set it.
     */
    fun createEnableWifiSetupPageModel(
        type: SetupPageType,
        clearStackTop: Boolean = false
    ): SetupPageModel {
        // The description format receives the same resolved common word twice, as its first and
        // second arguments, so both placeholders show identical text.
        return SetupPageModel.Builder(type, SetupConnectWiFiInfoFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a617e634db3c086047171c00835473b50))
            .setDescription(resources.getString(
                com.lansalor.commonresources.R.string.a3e5534666a5d56afd0292a76cbb275ef,
                resources.getString(com.lansalor.commonresources.R.string.common_word_arlo_cam),
                resources.getString(com.lansalor.commonresources.R.string.common_word_arlo_cam)
            ))
            .setContentDescription(resources.getString(R.string.auto_connect_to_network))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.aefea5872967e4ca4093d761061a5d773))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .setClearStackTop(clearStackTop)
            .create()
    }

    /**
     * Sets no title, only a description, content description and continue button, and renders with
     * ChangeWiFiPasswordFragment.
     */
    fun createWifiPasswordSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, ChangeWiFiPasswordFragment::class.java)
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a933d57b7c0e967e509ef5326f79d5ff6))
            .setContentDescription(resources.getString(R.string.auto_check_ssid))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Renders with SetupDisplayQRCodeFragment and offers a continue button plus a secondary
     * action, each paired with its own content description.
     */
    fun createShowQRCodeSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupDisplayQRCodeFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_tittle_hold_qr_code_front_camera))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.acd0bf6ce2841735fddeb0df8c78ebc89))
            .setContentDescription(resources.getString(R.string.auto_hold_qr))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
            .create()
    }

    /**
     * kbArticleUrl is nullable and is passed to setKbArticleUrl unchanged. No null check happens
     * here, so what a null value does is decided past this factory.
     */
    fun createHelpSetupPageModel(
        type: SetupPageType,
        kbArticleUrl: String?
    ): SetupPageModel {
        return SetupPageModel.Builder(type, SetupHelpFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_having_trouble))
            .setKbArticleUrl(kbArticleUrl)
            .create()
    }

    /**
     * deviceName and ssid are substituted positionally into the title format in that order.
     * Swapping the two arguments would put each value in the other's placeholder.
     */
    fun createConnectedToNetworkSetupPageModel(
        type: SetupPageType,
        deviceName: String,
        ssid: String
    ): SetupPageModel {
        // The literal 4500 equals the discovery-success timeout, 3000 + 1500, only while the
        // constant stays at 3000. It is not derived from NEXT_PAGE_TIMEOUT_MILLIS, so changing the
        // constant leaves this page at 4500.
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a6b6a60569d7d730903b3dee698718e62, deviceName, ssid))
            .setContentDescription(resources.getString(R.string.auto_connected_to_network))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()
    }

}
