/*
 * Builds the SetupPageModel objects that describe each screen of a Kingfisher camera setup flow,
 * one factory method per screen, from SetupPageType plus the fragment class that renders it. Every
 * method starts a fresh Builder (or CarouselBuilder), resolves its strings, drawables and
 * animations through the held Resources at call time, and returns the result of create(). No state
 * is shared between calls apart from the Resources instance and two companion constants, so the
 * methods can be called in any order and any number of times. Three methods look up a camera image
 * by id, and one adds a tip when an error string matches.
 */
package com.lansalor.app.setup.camera.kingfisher

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment
import com.lansalor.app.setup.camera.go.SetupEditAPNFragment
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupConnectDeviceInfoFragment
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameAndTimeZoneFragment
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment
import com.lansalor.app.setup.fragment.SetupFirmwareUpdateFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Resources is the only dependency, and it is used on every call, so strings follow whatever
 * configuration that Resources instance has when a method runs, not when the factory was built.
 * Most strings, the tip icon and the colour come from the imported common R, while drawables, raw
 * animations and the auto_* accessibility strings are taken from com.lansalor.app.R by full name;
 * moving a resource between the two modules means changing the qualifier here.
 */
class KingfisherSetupPageModelFactory(val resources: Resources) {

    /**
     * Values shared by several page builders below; neither is visible outside the class.
     */
    companion object {
        /**
         * Compared case-insensitively against the error passed to
         * createDiscoveryFailedLteMultiModeSetupPageModel, so "NoSIM", "nosim" and "NOSIM" all
         * match, while "No SIM" does not.
         */
        private const val NO_SIM_ERROR = "NoSIM"
        /**
         * Used by the up-to-date and update-completed pages; other auto-advancing pages pass their
         * own literals (4500 and 2000), so changing this value does not affect them.
         */
        private const val NEXT_PAGE_TIMEOUT_MILLIS = 3000
    }

    /**
     * The tip text is built by prefixing the resolved string with a literal asterisk, so a
     * resolved value of "Plan needed" is shown as "*Plan needed". Clearing the stack top makes
     * this page a fresh starting point rather than sitting above earlier pages.
     */
    fun createKingfisherWelcomeScreenPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a06b35963ee911afa8051f73d3fb1d921))
            .setDescription(resources.getString(R.string.a7309d1bc93be336a4d21f6be46043070))
            .setClearStackTop(true)
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_meet_your_camera_v4)
            .setTipText("*${resources.getString(R.string.setup_arlo_go_info_arlo_go_requires_wireless_plan)}")
            .setButtonText(resources.getString(R.string.label_continue))
            .setSecondaryActionText(resources.getString(R.string.abb64ff0308b82c18ffac56c4da01a888))
            .create()

    /**
     * Builds a four-page carousel, each page opened by newPage() and closed by addPage() before
     * the next starts; a page left without addPage() would not be part of the result. Only the
     * fourth page sets button text, so the continue action belongs to the last slide. Pages one,
     * three and four are identical to those in createBatteryCarouselMultiModePageModel, so a
     * change there usually needs mirroring.
     */
    fun createBatteryAndCardsCarouselPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .setHelpVisible(true)
            .newPage()
            .setTitle(resources.getString(R.string.aafb3655ade9d185ac97f81853c28b54a))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_housing_button)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.473F, 0.75F))
            .addPage()
            .newPage()
            .setTitle(resources.getString(R.string.a862f842822b0b3c6228bd04d2a0c202c))
            .setDescription(resources.getString(R.string.a272a9300339839f8da8de2aea8be4ebf))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_insert_sim_card)
            .setTipText(resources.getString(R.string.abc98d9f147d80c4d958791f0ccdc9edd))
            .addPage()
            .newPage()
            .setTitle(resources.getString(R.string.aa4edf80edeaa5566a3f0c1f5311d4600))
            .setDescription(resources.getString(R.string.a3403f2e48c3974621aebc025e17fdb8a))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_battery)
            .addPage()
            .newPage()
            .setTitle(resources.getString(R.string.a652bb6eef3371cf0ffbfb1c51cc31bb1))
            .setDescription(resources.getString(R.string.aeafd29f07908475ca660d2313a24498b))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_housing_click)
            .setButtonText(resources.getString(R.string.label_continue))
            .addPage()
            .create()

    /**
     * Same four-page structure and the same first, third and fourth pages as
     * createBatteryAndCardsCarouselPageModel; only the second page differs, using another title,
     * description and tip string while keeping the same SIM card image.
     */
    fun createBatteryCarouselMultiModePageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .setHelpVisible(true)
            .newPage()
            .setTitle(resources.getString(R.string.aafb3655ade9d185ac97f81853c28b54a))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_housing_button)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.473F, 0.75F))
            .addPage()
            .newPage()
            .setTitle(resources.getString(R.string.a24c0cace66e91bd97f09c13bac376032))
            .setDescription(resources.getString(R.string.af54e6db647a0aeb8d239f14451dcacfc))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_insert_sim_card)
            .setTipText(resources.getString(R.string.ac11dae10aee87cc0ae6689672c3bada8))
            .addPage()
            .newPage()
            .setTitle(resources.getString(R.string.aa4edf80edeaa5566a3f0c1f5311d4600))
            .setDescription(resources.getString(R.string.a3403f2e48c3974621aebc025e17fdb8a))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_battery)
            .addPage()
            .newPage()
            .setTitle(resources.getString(R.string.a652bb6eef3371cf0ffbfb1c51cc31bb1))
            .setDescription(resources.getString(R.string.aeafd29f07908475ca660d2313a24498b))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_housing_click)
            .setButtonText(resources.getString(R.string.label_continue))
            .addPage()
            .create()

    /**
     * Uses the connect-device fragment rather than the informational one, and adds a
     * disabled-state button label that the standard LED page lacks. The image, pulse animation and
     * its SetupAnimationPosition values match createBlinkingBlueLEDPageModel, so moving the pulse
     * on one usually means moving it on the other.
     */
    fun createBootedUpContinueBlinkingBlueLEDPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupConnectDeviceInfoFragment::class.java)
            .setBackNavigationAvailable(true)
            .setHelpVisible(true)
            .setTitle(resources.getString(R.string.a549c653747028f6fd035e22481dee4d1))
            .setDescription(resources.getString(R.string.acdbec77b329964b3c8b0ca14dfdc9580))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_led)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.42F, 0.42F))
            .setButtonText(resources.getString(R.string.label_continue))
            .setButtonDisabledText(resources.getString(R.string.kingfisher_rapidly_blinking_blue_waiting_for_device))
            .create()

    /**
     * Shares its title, description, negative animation, secondary action and search-again button
     * with createDiscoveryFailedWifiSetupPageModel; this version also shows help but sets no
     * page-level content description.
     */
    fun createBootingUpBlinkingBlueLEDErrorPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setHelpVisible(true)
            .setTitle(resources.getString(R.string.a6a55d56669b25d3777ecc78b1b44a9e9))
            .setDescription(resources.getString(R.string.aef73fa94d2cacc16e68c4a48fcb49036))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_negative)
            .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_need_help))
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_try_again))
            .create()

    /**
     * Identical in text, accessibility label, animation and stack clearing to
     * createCameraDiscoverySetupPageModel; the only difference is that this one is rendered by
     * SetupInformationalFragment instead of SetupDeviceDiscoveryFragment.
     */
    fun createCameraDiscoverySetupPageModelMultiMode(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a47543c0e2416d73daf66dd3a1b549d84))
            .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_looking_for_device))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_searching)
            .setClearStackTop(true)
            .create()

    /**
     * clearStackTop defaults to true, so callers that omit it get the same stack behaviour as the
     * other stack-clearing pages; passing false keeps earlier pages reachable below this one.
     */
    fun createBlinkingBlueLEDPageModel(type: SetupPageType, clearStackTop: Boolean = true): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setHelpVisible(true)
            .setTitle(resources.getString(R.string.a71b9544a8da9b5aef6827f2f9e519f40))
            .setDescription(resources.getString(R.string.a7b5e3e8ae9010de2843c1bc80aa313b0))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_led)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.42F, 0.42F))
            .setButtonText(resources.getString(R.string.label_continue))
            .setClearStackTop(clearStackTop)
            .setSecondaryActionText(resources.getString(R.string.ada024225516dd7223ea18086b61a574a))
            .create()

    /**
     * Shows a static sync-button image with no animation, unlike createCameraSyncPageModel, which
     * uses a different image with a pulse overlay.
     */
    fun createPressSyncButtonPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.setup_cam_title_hold_sync_button_on_cam))
            .setDescription(resources.getString(R.string.cam_setup_info_sync_button_located_inside))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_kingfisher_sync_button)
            .setHelpVisible(true)
            .setButtonText(resources.getString(R.string.label_continue))
            .create()

    /**
     * Same title, description, button and secondary action as createScanWifiSetupPageModel, but
     * without accessibility descriptions or stack clearing.
     */
    fun createLTEScanQRPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDisplayQRCodeFragment::class.java)
            .setTitle(resources.getString(R.string.setup_cam_tittle_hold_qr_code_front_camera))
            .setDescription(resources.getString(R.string.a6b404916d1bc24eaf2d783945fbd6595))
            .setButtonText(resources.getString(R.string.label_continue))
            .setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
            .create()

    /**
     * Rendered by SetupDeviceDiscoveryFragment; clearing the stack top means this page replaces,
     * rather than stacks above, the screens that led to it.
     */
    fun createCameraDiscoverySetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDeviceDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a47543c0e2416d73daf66dd3a1b549d84))
            .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_looking_for_device))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_searching)
            .setClearStackTop(true)
            .create()

    /**
     * Has no button text or secondary action; any controls come from
     * SetupDeviceNameAndTimeZoneFragment itself.
     */
    fun createNameCameraSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDeviceNameAndTimeZoneFragment::class.java)
            .setTitle(resources.getString(R.string.setup_cam_title_name_arlo_cam))
            .setDescription(resources.getString(R.string.a05a11575b43e0c01103727a218af23e9))
            .create()

    /**
     * The image is looked up by cameraId through the DeviceUtils singleton; when no camera
     * matches, the safe call yields null and that null is handed to setImageResourceId unchanged,
     * with no fallback drawable here. Back navigation is off and the screen is kept on for the
     * duration of the check.
     */
    fun createCheckFirmwareUpdatesSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
            .setDescription(resources.getString(R.string.abe1bdf31d4f80ad8d33460613f2f2591))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()

    /**
     * Same lookup, animation, back-navigation and keep-screen-on settings as the checking page,
     * but rendered by SetupFirmwareUpdateFragment.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel =
        SetupPageModel.Builder(type, SetupFirmwareUpdateFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_updating_fw))
            .setDescription(resources.getString(R.string.ab321a914b1aa870bd41bcb5bcd582e3d))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()

    /**
     * Advances on its own after NEXT_PAGE_TIMEOUT_MILLIS (3000 ms) because go-next-on-timeout is
     * set; with that flag off, the timeout value would have no effect here. The camera image uses
     * the same nullable lookup as the other firmware pages.
     */
    fun createFirmwareUpToDateSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.setup_firmware_title_arlo_device_up_to_date))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()

    /**
     * The description is a formatted string whose single argument is the resolved label_camera
     * text, so that text fills the one placeholder. createFirmwareUpdateFailedSetupPageModel
     * builds the same page and adds accessibility descriptions.
     */
    fun createProcessFirmwareUpdateFailedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
            .setDescription(
                resources.getString(
                    R.string.a4cbeac4609bcb088939a80ef24b210d3,
                    resources.getString(R.string.label_camera)
                )
            )
            .setBackNavigationAvailable(false)
            .setImageResourceId(com.lansalor.app.R.drawable.result_fail)
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later))
            .create()

    /**
     * Auto-advances after 4500 ms; compared with createDiscoverySuccessSetupPageModel it adds a
     * description but has no accessibility description.
     */
    fun createCameraFoundSetupPageModelLte(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bs_setup_tittle_arlo_camera_found))
            .setDescription(resources.getString(R.string.a64077a36bd32ee3e908541d0d11a1bf5))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()

    /**
     * Back navigation is allowed here, and the secondary action reuses the string from the welcome
     * page; the multi-mode variant below disables back navigation and offers try-again-later
     * instead.
     */
    fun createDiscoveryFailedLteSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setHelpVisible(true)
            .setTitle(resources.getString(R.string.a6a55d56669b25d3777ecc78b1b44a9e9))
            .setDescription(resources.getString(R.string.a9fdd657b5f1daee6b3d027aca44c0c3d))
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setSecondaryActionText(resources.getString(R.string.abb64ff0308b82c18ffac56c4da01a888))
            .setTopContentActionText(resources.getString(R.string.a0eb5c16e0e63bf7242de692c6e8e2dbf))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_negative)
            .create()

    /**
     * error is nullable; because the constant is the receiver of equals, a null error simply fails
     * the comparison and no tip is added. apply returns the same builder whether or not the branch
     * runs, so create() is always reached.
     */
    fun createDiscoveryFailedLteMultiModeSetupPageModel(type: SetupPageType, error: String?): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(false)
            .setHelpVisible(true)
            .setTitle(resources.getString(R.string.a6a55d56669b25d3777ecc78b1b44a9e9))
            .setDescription(resources.getString(R.string.aaa41efe0a1b3eeb9bf303e4561ff8392))
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later))
            .setTopContentActionText(resources.getString(R.string.a0eb5c16e0e63bf7242de692c6e8e2dbf))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_negative)
            .apply {
                // For example, error = "nosim" matches, so the page gains an orange tip with an
                // error icon, while error = null or "timeout" leaves the page without any tip.
                if (NO_SIM_ERROR.equals(error, true)) {
                    // Tip text, icon and colour are set together so the tip never appears without
                    // its warning styling.
                    setTipText(resources.getString(R.string.ad9729feb74992cc3482b350163a1a010))
                    // The icon comes from the common R, not the app R used for most drawables in
                    // this class.
                    setTipIcon(R.drawable.ic_devices_error)
                    // Resolves the colour to an int at build time through the held Resources.
                    setTipTextColor(resources.getColor(R.color.alert_orange))
                }
            }
            .create()

    /**
     * Same content as createBootingUpBlinkingBlueLEDErrorPageModel except that help is not shown
     * and a page-level accessibility description is set.
     */
    fun createDiscoveryFailedWifiSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a6a55d56669b25d3777ecc78b1b44a9e9))
            .setDescription(resources.getString(R.string.aef73fa94d2cacc16e68c4a48fcb49036))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_no_device_found))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_negative)
            .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_need_help))
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_try_again))
            .create()

    /**
     * Rendered by SetupEditAPNFragment, which supplies the input fields; this model sets only text
     * and the continue label.
     */
    fun createManualApnSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupEditAPNFragment::class.java)
            .setTitle(resources.getString(R.string.a7ec14e6dee52ab29fe425b5644635396))
            .setDescription(resources.getString(R.string.cam_setup_info_verify_model_info_inside_packaging))
            .setButtonText(resources.getString(R.string.label_continue))
            .create()

    /**
     * Rendered by SetupCameraPositionFragment; no back navigation or help flags are set here, so
     * whatever the builder defaults to applies.
     */
    fun createPlaceCameraSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupCameraPositionFragment::class.java)
            .setTitle(resources.getString(R.string.cam_setup_tittle_position_arlo_camera))
            .setDescription(resources.getString(R.string.cam_setup_info_find_location_for_camera))
            .setButtonText(resources.getString(R.string.label_continue))
            .create()

    /**
     * The pulse is placed with its own SetupAnimationPosition values, distinct from those on the
     * LED and carousel pages, because it overlays a different image.
     */
    fun createCameraSyncPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.ac02fc0a9ba8f1bd7c6fced58d1e4383e))
            .setDescription(resources.getString(R.string.ad95f0aab34d13357e63635f4d7c4ec40))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_hold_sync_button))
            .setClearStackTop(true)
            .setHelpVisible(true)
            .setImageResourceId(com.lansalor.app.R.drawable.img_kingfisher_sync_button)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.25F, 0.8F))
            .setButtonText(resources.getString(R.string.label_continue))
            .create()

    /**
     * The description has two placeholders, and both receive the same resolved
     * common_word_arlo_cam string, so that word appears twice in the formatted text.
     */
    fun createEnableWifiSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupConnectWiFiInfoFragment::class.java)
            .setTitle(resources.getString(R.string.a617e634db3c086047171c00835473b50))
            .setDescription(
                resources.getString(
                    R.string.a3e5534666a5d56afd0292a76cbb275ef,
                    resources.getString(R.string.common_word_arlo_cam),
                    resources.getString(R.string.common_word_arlo_cam)
                )
            )
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_connect_to_network))
            .setButtonText(resources.getString(R.string.label_continue))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_need_help))
            .create()

    /**
     * Sets no title; only a description, accessibility text and the continue button are provided
     * to ChangeWiFiPasswordFragment.
     */
    fun createConnectWifiSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, ChangeWiFiPasswordFragment::class.java)
            .setDescription(resources.getString(R.string.a933d57b7c0e967e509ef5326f79d5ff6))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_check_ssid))
            .setButtonText(resources.getString(R.string.label_continue))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            .create()

    /**
     * clearStackTop defaults to true; passing false keeps previous pages below this one. Apart
     * from that flag and the accessibility strings, it matches createLTEScanQRPageModel.
     */
    fun createScanWifiSetupPageModel(type: SetupPageType, clearStackTop: Boolean = true): SetupPageModel =
        SetupPageModel.Builder(type, SetupDisplayQRCodeFragment::class.java)
            .setTitle(resources.getString(R.string.setup_cam_tittle_hold_qr_code_front_camera))
            .setDescription(resources.getString(R.string.a6b404916d1bc24eaf2d783945fbd6595))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_hold_qr))
            .setButtonText(resources.getString(R.string.label_continue))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            .setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_didnt_hear_chime))
            .setClearStackTop(clearStackTop)
            .create()

    /**
     * Advances automatically after 4500 ms; the title is the same as the LTE camera-found page,
     * but there is no visible description.
     */
    fun createDiscoverySuccessSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bs_setup_tittle_arlo_camera_found))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_found))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()

    /**
     * Uses the same text, image and buttons as createProcessFirmwareUpdateFailedSetupPageModel,
     * with accessibility descriptions added for the page, button and secondary action.
     */
    fun createFirmwareUpdateFailedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
            .setDescription(
                resources.getString(
                    R.string.a4cbeac4609bcb088939a80ef24b210d3,
                    resources.getString(R.string.label_camera)
                )
            )
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setImageResourceId(com.lansalor.app.R.drawable.result_fail)
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_try_again_later))
            .create()

    /**
     * Rendered by SetupDevicesFoundFragment and clears the stack top, so going back does not
     * return to the discovery pages that came before.
     */
    fun createSelectFoundCameraSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDevicesFoundFragment::class.java)
            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
            .setDescription(resources.getString(R.string.a23e11a5d0e058688171110086adeba15))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device_to_place))
            .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_manually_pair_device))
            .setButtonText(resources.getString(R.string.label_continue))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            .setClearStackTop(true)
            .create()

    /**
     * The description is formatted with the resolved label_camera text as its single argument; the
     * page then advances on its own after NEXT_PAGE_TIMEOUT_MILLIS (3000 ms).
     */
    fun createFirmwareUpdateCompletedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_completed))
            .setDescription(
                resources.getString(
                    R.string.a3f1e623e61208e047fd71e057b57970f,
                    resources.getString(R.string.label_camera)
                )
            )
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_fw_updated))
            .setImageResourceId(com.lansalor.app.R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()

    /**
     * kbArticleUrl is nullable and is passed to the builder as is; this method does no checking or
     * defaulting.
     */
    fun createHelpSetupPageModel(type: SetupPageType, kbArticleUrl: String?): SetupPageModel =
        SetupPageModel.Builder(type, SetupHelpFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_having_trouble))
            .setKbArticleUrl(kbArticleUrl)
            .create()

    /**
     * Auto-advances after 2000 ms, which is shorter than the shared 3000 ms constant; back
     * navigation is disabled so the confirmation cannot be undone by going back.
     */
    fun createMultiModeLteConnectedPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.aa2195e89eeba6a92a235ef2bdcd7d15f))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_active))
            .setDescription(resources.getString(R.string.a64077a36bd32ee3e908541d0d11a1bf5))
            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_confirm)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(2000)
            .create()

    /**
     * The title is a format string filled with deviceName then ssid in that order, so deviceName
     * "Porch" and ssid "Home" become the first and second arguments respectively. The page
     * advances after 4500 ms like the other success pages.
     */
    fun createConnectedToNetworkSetupPageModel(
        type: SetupPageType,
        deviceName: String,
        ssid: String
    ): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.a6b6a60569d7d730903b3dee698718e62, deviceName, ssid))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_connected_to_network))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()

}
