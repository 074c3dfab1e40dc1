/*
 * Builds the page descriptions for a doorbell setup flow. Each public method takes a
 * SetupPageType, resolves its text and colors from the injected Resources when called, and returns
 * a finished SetupPageModel. Single pages are made with SetupPageModel.Builder and multi-page
 * carousels with SetupPageModel.CarouselBuilder. Nothing is cached and no method reads another's
 * result, so the methods can be called in any order and any number of times, each call yielding a
 * fresh model. The fragment class for a page is fixed per method, except camera discovery, where
 * the caller supplies it, and three firmware pages look a camera up by id to choose their image.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.SetupListSelectionFragment
import com.lansalor.app.setup.bellchime.SetupTestChimeFragment
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment
import com.lansalor.app.setup.camera.SetupMountingLivestreamFragment
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.SetupNewBaseFragment
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.enums.SetupPageType
import java.io.Serializable
import com.lansalor.commonresources.R as CommonR

/**
 * Declared abstract with no abstract members, so an instance comes from a subclass. The Resources
 * handed in are the only state and every method reads them. Because strings and colors are
 * resolved when a method runs rather than at construction, a model reflects the configuration of
 * these Resources at the moment it is built.
 */
abstract class VideoDoorbellWireFreeSetupPageModelFactory(private val resources: Resources) {

    /**
     * Single informational page with an image, a continue button and back navigation allowed. It
     * sets a title but no description text, and it also sets the clear-stack-top flag. The other
     * pages that set that flag are keep-separate, press-sync, discovery and select-found-camera.
     */
    fun createInsertBatterySetupPageModel(type: SetupPageType): SetupPageModel {
        // Each setter returns the builder so the chain can continue, and create() ends the chain
        // with the finished model. Calls to the builder are made in one expression, so no partly
        // configured builder escapes this method.
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.a398b3c909d77fc78fa00b76744914e20))
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_2insertbattery)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Two-page carousel. Page one carries the release-pin content description and the first
     * onboarding image. Page two uses the same title, description and image as the single
     * keep-separate page built by the next method. Button text is set only on the second page.
     */
    fun createReleasePinAndKeepDoorbellSeperateFromMountSetupPageModel(type: SetupPageType): SetupPageModel {
        // Each newPage()...addPage() pair defines one page, in the order written. setHelpVisible
        // is chained onto the value returned by the last addPage, so it configures the carousel as
        // a whole rather than one page. The same pattern holds in every carousel method below.
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a937019d10a378e09a2631a95ad4c7bb9))
            .setDescription(resources.getString(CommonR.string.a2cd9055b50e0d96f0dde71fd62c0fd9b))
            .setContentDescription(resources.getString(R.string.auto_release_pin_to_remove))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_1insertbattery)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ac32a084a1c7941bf35caa766c312bd8d))
            .setDescription(resources.getString(CommonR.string.a47667d5f42c8c707517076d2caeeec0c))
            .setContentDescription(resources.getString(CommonR.string.a47667d5f42c8c707517076d2caeeec0c))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_keepitseparate)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .create()
    }

    /**
     * Single-page form of the second page of the release-pin carousel, with the same title and
     * description string ids and the same image. It adds back navigation, the clear-stack-top flag
     * and its own separate-device content description.
     */
    fun createKeepDoorbellSeperateFromMountSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.ac32a084a1c7941bf35caa766c312bd8d))
            .setDescription(resources.getString(CommonR.string.a47667d5f42c8c707517076d2caeeec0c))
            .setContentDescription(resources.getString(R.string.auto_separate_device))
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_keepitseparate)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * The only page here that combines a static image with a pulse animation placed by an explicit
     * SetupAnimationPosition. The values 0.5f and 0.85f are passed through unchanged, and how they
     * are applied is up to the code that renders the model.
     */
    fun createPressSyncSetupPageModel(type: SetupPageType): SetupPageModel {
        // Back navigation and clear-stack-top are both on, matching the insert-battery and
        // keep-separate pages. The continue button is on the same page as the animation.
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.af2e6eb9144db6e048adda9d7a81c7acf))
            .setDescription(resources.getString(CommonR.string.a913e2413a6c06ecf8d639d3ce00d49c2))
            .setContentDescription(resources.getString(R.string.auto_press_button_to_sync))
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_wirefreevd_front_led_on)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setAnimationPosition(SetupAnimationPosition(0.5f, 0.85f))
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Informational page with a caution tip, made of the yellow caution icon plus tip text. It
     * also uses the smaller pulse animation at a different position pair, 0.7f and 0.15f. Neither
     * back navigation nor clear-stack-top is set here, so both are left at whatever the Builder
     * holds by default.
     */
    fun createRemoveMountingPlateSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a0c47c211e0aff54cf3c39209473bc4bc))
            .setDescription(resources.getString(CommonR.string.a5e038aaa2cf45fd8415b8555d8bc78ed))
            .setContentDescription(resources.getString(R.string.auto_release_pin_to_remove))
            .setImageResourceId(R.drawable.img_wirefreevd_changenetwork_release)
            .setTipIcon(CommonR.drawable.ic_caution_yellow)
            .setTipText(resources.getString(CommonR.string.a42ebb5633b9fea4a39f7c332c098aa64))
            .setAnimationResourceId(R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.7f, 0.15f))
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Plain image page with a title, a description and a continue button. It sets no animation, no
     * tip and no navigation flags, and its content description is the use-release-pin-to-sync
     * text.
     */
    fun createCameraSyncWithPinSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.afc04eac90401c4dd21071f5d81423460))
            .setDescription(resources.getString(CommonR.string.a9ea2a986de01292e8ea0cb42e55b0dbd))
            .setContentDescription(resources.getString(R.string.auto_use_release_pin_to_sync))
            .setImageResourceId(R.drawable.img_wirefreevd_changenetwork_presssync)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * The only method whose fragment class comes from the caller. The Class<out
     * SetupNewBaseFragment> bound accepts any subclass of that base, so different flows can reuse
     * the same text and animation with their own discovery logic.
     */
    fun createCameraDiscoverySetupPageModel(type: SetupPageType, fragmentClass: Class<out SetupNewBaseFragment>): SetupPageModel {
        // No image and no button text are set; the page shows the searching animation. Back
        // navigation and clear-stack-top are both enabled.
        return SetupPageModel.Builder(type, fragmentClass)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.a1cb61f4126a2846aac1afd36b71e863c))
            .setDescription(resources.getString(CommonR.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * Failure page with two actions. The main button is labelled with the search-again string and
     * the secondary action with the need-help string, and each has its own content description.
     * The result_fail drawable is shared with the firmware-update-failed page.
     */
    fun createDiscoveryFailedSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.a5bb6d0c5282469d6f2307b63f55c3230))
            .setDescription(resources.getString(CommonR.string.system_setup_cam_body_powered_on_correctly))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setImageResourceId(R.drawable.result_fail)
            .setSecondaryActionText(resources.getString(CommonR.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .setButtonText(resources.getString(CommonR.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()
    }

    /**
     * Has no button at all. Instead it sets a display timeout together with the go-next-on-timeout
     * flag.
     */
    fun createDiscoverySuccessSetupPageModel(type: SetupPageType): SetupPageModel {
        // The 4500 here is a literal, not NEXT_PAGE_TIMEOUT_MILLIS. This page is therefore
        // configured for 4500 ms against the 3000 ms of the two firmware pages, 1500 ms longer,
        // and changing the constant leaves it untouched.
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.add4424122abd01b4768cac381db246f2))
            .setContentDescription(resources.getString(R.string.auto_device_found))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()
    }

    /**
     * Renders with the devices-found fragment and has a continue button. It is the only page here
     * that switches back navigation off while turning clear-stack-top on.
     */
    fun createSelectFoundCameraSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupDevicesFoundFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a9ebb898559ff740e5251688ae9815ed1))
            .setDescription(resources.getString(CommonR.string.video_doorbell_multiple_doorbells_found_description))
            .setContentDescription(resources.getString(R.string.auto_select_device_to_claim))
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setBackNavigationAvailable(false)
            .setClearStackTop(true)
            .create()
    }

    /**
     * Device-name page with only a title, a description and a content description. No button text
     * is set on the model.
     */
    fun createNameCameraSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a6e07e5f7f576f4d91ec2c8c12c5c9c24))
            .setDescription(resources.getString(CommonR.string.ab0c2cb9fd6f06bfccae29bd162f5a3c2))
            .setContentDescription(resources.getString(R.string.auto_name_your_device))
            .create()
    }

    /**
     * cameraId selects the page image. Back navigation is turned off and keep-screen-on is set,
     * the same pair used by the processing page that follows.
     */
    fun createCheckFirmwareUpdatesSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel {
        // DeviceUtils.getInstance().getCamera(cameraId) runs once, while this model is built, so
        // later changes to the camera leave this image as chosen now. If getCamera returns null,
        // the safe call passes null to setImageResourceId.
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.aaf7aa0c3aa7ef9cbafd8487ba84b2e87))
            .setDescription(resources.getString(CommonR.string.abe1bdf31d4f80ad8d33460613f2f2591))
            .setContentDescription(resources.getString(R.string.auto_check_for_update))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Same image lookup, animation and flags as the check page. It differs only in text and in a
     * formatted description.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel {
        // The inner getString(cw_doorbell) runs first, and its result becomes the format argument
        // of the outer getString(id, arg). For example, a template holding one placeholder gets
        // that placeholder replaced by the resolved doorbell string. The failed and completed
        // firmware pages use the same nesting.
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_updating_fw))
            .setDescription(resources.getString(CommonR.string.a1d5203ffe8020f311ee8da215b61c223, resources.getString(CommonR.string.cw_doorbell)))
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Uses the same camera-image lookup as the check page, but it sets neither a description nor
     * keep-screen-on. It carries the go-next flag with a display timeout of
     * NEXT_PAGE_TIMEOUT_MILLIS, that is 3000 ms.
     */
    fun createFirmwareUpToDateSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.setup_firmware_title_arlo_device_up_to_date))
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()
    }

    /**
     * Failure page with back navigation disabled. The main button reuses the search-again string
     * and content description from the discovery-failed page. The secondary action carries the
     * try-again-later text.
     */
    fun createFirmwareUpdateFailedSetupPageModel(type: SetupPageType): SetupPageModel {
        // The description is formatted with the cw_doorbell string in the same way as the
        // processing and completed pages.
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_fw_update_incompleted))
            .setDescription(resources.getString(CommonR.string.a4cbeac4609bcb088939a80ef24b210d3, resources.getString(CommonR.string.cw_doorbell)))
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(CommonR.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(CommonR.string.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .create()
    }

    /**
     * Success counterpart of the failed page: result_success image, no buttons, and the same 3000
     * ms go-next timeout as the up-to-date page. It takes no cameraId, so its image is fixed,
     * unlike the three pages that look the camera up.
     */
    fun createFirmwareUpdateCompletedSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_fw_update_completed))
            .setDescription(resources.getString(CommonR.string.a3f1e623e61208e047fd71e057b57970f, resources.getString(CommonR.string.cw_doorbell)))
            .setContentDescription(resources.getString(R.string.auto_fw_updated))
            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()
    }

    /**
     * The button label is passed through Kotlin's String.uppercase(), which uses invariant-locale
     * rules, so a label resolved as "Continue" becomes "CONTINUE". The button content description
     * is not transformed. No other button in this class is upper-cased.
     */
    fun createPlaceCameraSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupCameraPositionFragment::class.java)
            .setTitle(resources.getString(CommonR.string.cam_setup_tittle_position_arlo_camera))
            .setDescription(resources.getString(CommonR.string.cam_setup_info_find_location_for_camera))
            .setContentDescription(resources.getString(R.string.auto_position_device))
            .setButtonText(resources.getString(CommonR.string.activity_continue).uppercase())
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * kbArticleUrl may be null and is handed to setKbArticleUrl as received; this method does no
     * check. The page has a title and content description but no description text and no button.
     */
    fun createHelpSetupPageModel(type: SetupPageType, kbArticleUrl: String?): SetupPageModel {
        return SetupPageModel.Builder(type, SetupHelpFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_having_trouble))
            .setKbArticleUrl(kbArticleUrl)
            .create()
    }

    /**
     * Chime-test page rendered by SetupTestChimeFragment, with help visible and a continue button.
     */
    fun createTestChimeSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupTestChimeFragment::class.java)
            .setTitle(resources.getString(CommonR.string.chime_setup_title_test_your_chime))
            .setDescription(resources.getString(CommonR.string.a836cd56ab90262be9be38d9ccaedeadb))
            .setContentDescription(resources.getString(R.string.auto_test_device))
            .setHelpVisible(true)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * List-selection page carrying only a title and content description. No list entries are set
     * on this model.
     */
    fun createBatteryOrPowerChoiceSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupListSelectionFragment::class.java)
            .setTitle(resources.getString(CommonR.string.ac721363b181a31882c2cc9540e604475))
            .setContentDescription(resources.getString(R.string.auto_how_you_power_device))
            .create()
    }

    /**
     * Uses the breaker_02 animation and a caution tip carrying the shock-hazard text. Its
     * description string id is the same one used on the first page of the remove-old-doorbell
     * carousel.
     */
    fun createTurnOffPowerAtBreakerSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.db_setup_title_turn_off_power))
            .setDescription(resources.getString(CommonR.string.db_setup_info_turn_off_power))
            .setContentDescription(resources.getString(R.string.auto_turn_off_power))
            .setAnimationResourceId(R.raw.breaker_02)
            .setHelpVisible(true)
            .setTipText(resources.getString(CommonR.string.db_setup_info_shock_hazard))
            .setTipIcon(CommonR.drawable.ic_caution_yellow)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Two-page carousel. Page one reuses the turn-off-power description, and page two has its own
     * title, description and image. Only the second page carries the continue button, and help
     * visibility is set for the carousel as a whole.
     */
    fun createRemoveYourOldDoorbellSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.db_setup_title_remove_old_db))
            .setDescription(resources.getString(CommonR.string.db_setup_info_turn_off_power))
            .setContentDescription(resources.getString(R.string.auto_remove_device_from_wall))
            .setImageResourceId(R.drawable.img_onboarding_vd_removeolddoorbell_1)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a897cd79a87e4cc89c67cc17802d5b0ba))
            .setDescription(resources.getString(CommonR.string.aa3b8b71aa2528f16eeb3decabfb05bf5))
            .setContentDescription(resources.getString(R.string.auto_disconnect_wire_fall_wall))
            .setImageResourceId(R.drawable.img_onboarding_vd_removeolddoorbell_2)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .create()
    }

    /**
     * Two pages that share one title and one description. Page one shows the
     * optional-mounting-plate custom layout. Page two swaps in SetupMountingLivestreamFragment and
     * marks the page as having a list. Neither page sets button text.
     */
    fun createWirePoweredOptionalMountingPlateSetupPageModel(type: SetupPageType, customFragmentBundle: Serializable): SetupPageModel {
        // customFragmentBundle is the only caller-supplied data in this carousel. It is given to
        // setCustomFragment unchanged and applies to page two only.
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a7c0df449581e062733c71498259d0fcf))
            .setDescription(resources.getString(CommonR.string.ae211e07dc0706c65bb7b477dda00e0d2))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_optional_mounting_plate)
            .setContentDescription(resources.getString(R.string.auto_need_optional_mounting_plate))
            .addPage()
            .newPage()
            .setCustomFragment(SetupMountingLivestreamFragment::class.java, customFragmentBundle)
            .setTitle(resources.getString(CommonR.string.a7c0df449581e062733c71498259d0fcf))
            .setDescription(resources.getString(CommonR.string.ae211e07dc0706c65bb7b477dda00e0d2))
            .setContentDescription(resources.getString(R.string.auto_need_optional_mounting_plate_confirm))
            .setHasList(true)
            .addPage()
            .setHelpVisible(true)
            .create()
    }

    /**
     * Same two-page structure as the wire-powered variant above; only the description string id
     * differs. The two methods must be kept in step when the layout, custom fragment or list flag
     * changes.
     */
    fun createBatteryOptionalMountingPlateSetupPageModel(type: SetupPageType, customFragmentBundle: Serializable): SetupPageModel {
        // Here setContentDescription comes before setCustomContentResourceId on page one, the
        // reverse of the wire-powered variant. Page setters in a chain are independent calls, so
        // this order does not change the values recorded.
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a7c0df449581e062733c71498259d0fcf))
            .setDescription(resources.getString(CommonR.string.a4159cc620b9b2a0cab33eb6d58da0311))
            .setContentDescription(resources.getString(R.string.auto_need_optional_mounting_plate))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_optional_mounting_plate)
            .addPage()
            .newPage()
            .setCustomFragment(SetupMountingLivestreamFragment::class.java, customFragmentBundle)
            .setTitle(resources.getString(CommonR.string.a7c0df449581e062733c71498259d0fcf))
            .setDescription(resources.getString(CommonR.string.a4159cc620b9b2a0cab33eb6d58da0311))
            .setContentDescription(resources.getString(R.string.auto_need_optional_mounting_plate_confirm))
            .setHasList(true)
            .addPage()
            .setHelpVisible(true)
            .create()
    }

    /**
     * List-selection page with help visible. The left and right mounting pages that follow share
     * every string and setting and differ only in their custom layout.
     */
    fun createMountingPlateDirectionSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupListSelectionFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a4e8e2c45bd15c681e80f891506b4db19))
            .setContentDescription(resources.getString(R.string.auto_which_direction))
            .setHelpVisible(true)
            .create()
    }

    /**
     * Left-hand variant: same title, description, content description, help flag and continue
     * button as the right variant, with the left custom layout.
     */
    fun createMountingLeftSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a56d7f5657d9b22a698c0eb6db12ef223))
            .setDescription(resources.getString(CommonR.string.a42124c6ccb82daebe4d79453f2093342))
            .setContentDescription(resources.getString(R.string.auto_mounting_plate))
            .setHelpVisible(true)
            .setCustomContentResourceId(R.layout.setup_wirefreevd_installwithwedge_left_stick)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Right-hand variant, identical to the left one except for the right custom layout. An edit to
     * the shared text or flags needs to be made in both methods.
     */
    fun createMountingRightSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a56d7f5657d9b22a698c0eb6db12ef223))
            .setDescription(resources.getString(CommonR.string.a42124c6ccb82daebe4d79453f2093342))
            .setContentDescription(resources.getString(R.string.auto_mounting_plate))
            .setHelpVisible(true)
            .setCustomContentResourceId(R.layout.setup_wirefreevd_installwithwedge_right_stick)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Second page built on SetupCameraPositionFragment, alongside the place-camera page. It has
     * different title and description strings and leaves the button label in its resolved case.
     */
    fun createCameraPositioningSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupCameraPositionFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a8b62a173a949322bfebb929c5db35ae2))
            .setDescription(resources.getString(CommonR.string.a50982242c2611f0cad7ad92c09dfa67d))
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .create()
    }

    /**
     * Four-page carousel for battery power. Page one shows the mounting-height layout. Page two
     * shows the plate-position layout together with an image. Page three has a clickable help tip.
     * Page four holds the only continue button. Help and back navigation are set on the carousel
     * after the last addPage.
     */
    fun createBatteryPoweredWithLeftMountingPlateSetupPageModel(type: SetupPageType): SetupPageModel {
        // resources.getColor resolves the tip color to an int when the model is built, for both
        // the tip text and the icon color filter. Both calls use the same color resource, so text
        // and icon share one tint.
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a828770955bdb076dc15a5c7e0c315d62))
            .setDescription(resources.getString(CommonR.string.a57c83f57b8afa0b81a587a7f6f105696))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate_above_ground))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_position_mounting_plate_48_inches)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a9fef4135cac2f60bc70ef9bea931158b))
            .setDescription(resources.getString(CommonR.string.ae01cbcb45bbdd1ffe1332de583c4bd7b))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_battery_position_mounting_plate)
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_left_2)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a4f30f319e5ec45f44e3e72e510c25690))
            .setDescription(resources.getString(CommonR.string.aa7f589a6094008baa83260ea0da42d51))
            .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_left_3)
            .setTipText(resources.getString(CommonR.string.aa52aa9b836f3f6d9d63aeff72201e174))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ab15337fe6a7e1da7832446fb7400f4a4))
            .setDescription(resources.getString(CommonR.string.aaaa70ec1326a6e93192a2a1bff45d897))
            .setContentDescription(resources.getString(R.string.auto_connect_to_mounted_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_left_4)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setBackNavigationAvailable(true)
            .create()
    }

    /**
     * Same four pages, strings, layouts and tip as the left battery carousel. Only the drawables
     * on pages two to four switch from the left images to the right ones.
     */
    fun createBatteryPoweredWithRightMountingPlateSetupPageModel(type: SetupPageType): SetupPageModel {
        // Page one has no image and only the mounting-height layout, so it is identical across the
        // left, right and no-angle battery carousels.
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a828770955bdb076dc15a5c7e0c315d62))
            .setDescription(resources.getString(CommonR.string.a57c83f57b8afa0b81a587a7f6f105696))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate_above_ground))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_position_mounting_plate_48_inches)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a9fef4135cac2f60bc70ef9bea931158b))
            .setDescription(resources.getString(CommonR.string.ae01cbcb45bbdd1ffe1332de583c4bd7b))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_battery_position_mounting_plate)
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_right_2)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a4f30f319e5ec45f44e3e72e510c25690))
            .setDescription(resources.getString(CommonR.string.aa7f589a6094008baa83260ea0da42d51))
            .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_right_3)
            .setTipText(resources.getString(CommonR.string.aa52aa9b836f3f6d9d63aeff72201e174))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ab15337fe6a7e1da7832446fb7400f4a4))
            .setDescription(resources.getString(CommonR.string.aaaa70ec1326a6e93192a2a1bff45d897))
            .setContentDescription(resources.getString(R.string.auto_connect_to_mounted_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_right_4)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setBackNavigationAvailable(true)
            .create()
    }

    /**
     * Same as the left and right battery carousels but with the no-angle drawables on pages two to
     * four. Page two still shows the plate-position layout.
     */
    fun createBatteryPoweredWithoutMountingPlateSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a828770955bdb076dc15a5c7e0c315d62))
            .setDescription(resources.getString(CommonR.string.a57c83f57b8afa0b81a587a7f6f105696))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate_above_ground))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_position_mounting_plate_48_inches)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a9fef4135cac2f60bc70ef9bea931158b))
            .setDescription(resources.getString(CommonR.string.ae01cbcb45bbdd1ffe1332de583c4bd7b))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_battery_position_mounting_plate)
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_noangle_2)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a4f30f319e5ec45f44e3e72e510c25690))
            .setDescription(resources.getString(CommonR.string.aa7f589a6094008baa83260ea0da42d51))
            .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_noangle_3)
            .setTipText(resources.getString(CommonR.string.aa52aa9b836f3f6d9d63aeff72201e174))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ab15337fe6a7e1da7832446fb7400f4a4))
            .setDescription(resources.getString(CommonR.string.aaaa70ec1326a6e93192a2a1bff45d897))
            .setContentDescription(resources.getString(R.string.auto_connect_to_mounted_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_battery_noangle_4)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setBackNavigationAvailable(true)
            .create()
    }

    /**
     * Four-page carousel for wired power. It goes from positioning the plate (custom layout plus
     * image), to securing it with the clickable tip, to connecting wires from the wall with a
     * second clickable tip, to connecting to the mounted plate, which carries the continue button.
     * Unlike the battery carousels it has no mounting-height page, and every page has an image.
     */
    fun createWirePoweredWithLeftMountingPlateSetupPageModel(type: SetupPageType): SetupPageModel {
        // The two tips on pages two and three use different text but the same icon, text color and
        // icon color filter. Both are marked clickable.
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a9fef4135cac2f60bc70ef9bea931158b))
            .setDescription(resources.getString(CommonR.string.a87375d7febf7f7890e2285a04b5a8584))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_wired_position_mounting_plate)
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_left_1)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a4f30f319e5ec45f44e3e72e510c25690))
            .setDescription(resources.getString(CommonR.string.a6dd724390a3ba766837b2df95213e477))
            .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_left_2)
            .setTipText(resources.getString(CommonR.string.aa52aa9b836f3f6d9d63aeff72201e174))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ae5155ad345249d3858c4919f4ba1faa7))
            .setDescription(resources.getString(CommonR.string.a4adf63004c1532b924d2c64ca8935e94))
            .setContentDescription(resources.getString(R.string.auto_connect_wires_from_wall))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_left_3)
            .setTipText(resources.getString(CommonR.string.a94c1ea1cc23abdf1a5199c0c8b2a46a8))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ab15337fe6a7e1da7832446fb7400f4a4))
            .setDescription(resources.getString(CommonR.string.aaaa70ec1326a6e93192a2a1bff45d897))
            .setContentDescription(resources.getString(R.string.auto_connect_to_mounted_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_left_4)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setBackNavigationAvailable(true)
            .create()
    }

    /**
     * Identical to the wired-left carousel apart from the four right-hand drawables. Text, layouts
     * and tips are shared, so changes to them belong in all three wired methods.
     */
    fun createWirePoweredWithRightMountingPlateSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a9fef4135cac2f60bc70ef9bea931158b))
            .setDescription(resources.getString(CommonR.string.a87375d7febf7f7890e2285a04b5a8584))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_wired_position_mounting_plate)
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_right_1)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a4f30f319e5ec45f44e3e72e510c25690))
            .setDescription(resources.getString(CommonR.string.a6dd724390a3ba766837b2df95213e477))
            .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_right_2)
            .setTipText(resources.getString(CommonR.string.aa52aa9b836f3f6d9d63aeff72201e174))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ae5155ad345249d3858c4919f4ba1faa7))
            .setDescription(resources.getString(CommonR.string.a4adf63004c1532b924d2c64ca8935e94))
            .setContentDescription(resources.getString(R.string.auto_connect_wires_from_wall))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_right_3)
            .setTipText(resources.getString(CommonR.string.a94c1ea1cc23abdf1a5199c0c8b2a46a8))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ab15337fe6a7e1da7832446fb7400f4a4))
            .setDescription(resources.getString(CommonR.string.aaaa70ec1326a6e93192a2a1bff45d897))
            .setContentDescription(resources.getString(R.string.auto_connect_to_mounted_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_right_4)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setBackNavigationAvailable(true)
            .create()
    }

    /**
     * Wired carousel with the four no-angle drawables. Structure, strings and tips match the left
     * and right wired variants.
     */
    fun createWirePoweredWithoutMountingPlateSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(CommonR.string.a9fef4135cac2f60bc70ef9bea931158b))
            .setDescription(resources.getString(CommonR.string.a87375d7febf7f7890e2285a04b5a8584))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
            .setCustomContentResourceId(R.layout.setup_wirefreevd_wired_position_mounting_plate)
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_noangle_1)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.a4f30f319e5ec45f44e3e72e510c25690))
            .setDescription(resources.getString(CommonR.string.a6dd724390a3ba766837b2df95213e477))
            .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_noangle_2)
            .setTipText(resources.getString(CommonR.string.aa52aa9b836f3f6d9d63aeff72201e174))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ae5155ad345249d3858c4919f4ba1faa7))
            .setDescription(resources.getString(CommonR.string.a4adf63004c1532b924d2c64ca8935e94))
            .setContentDescription(resources.getString(R.string.auto_connect_wires_from_wall))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_noangle_3)
            .setTipText(resources.getString(CommonR.string.a94c1ea1cc23abdf1a5199c0c8b2a46a8))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(CommonR.drawable.ic_help_ui_color_icon)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()
            .newPage()
            .setTitle(resources.getString(CommonR.string.ab15337fe6a7e1da7832446fb7400f4a4))
            .setDescription(resources.getString(CommonR.string.aaaa70ec1326a6e93192a2a1bff45d897))
            .setContentDescription(resources.getString(R.string.auto_connect_to_mounted_plate))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_wired_noangle_4)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setBackNavigationAvailable(true)
            .create()
    }

    /**
     * Counterpart to the turn-off-breaker page. It uses the breaker_01 animation with help visible
     * and a continue button, and it has no caution tip.
     */
    fun createTurnOnBreakerSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.db_setup_title_turn_on_power))
            .setDescription(resources.getString(CommonR.string.db_setup_info_turn_on_power))
            .setContentDescription(resources.getString(R.string.auto_turn_power_on))
            .setHelpVisible(true)
            .setAnimationResourceId(R.raw.breaker_01)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Title-only page whose visual is a raw animation resource rather than a drawable. It has help
     * visible and a continue button.
     */
    fun createFindAPlaceToInstallSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a6f34d6f848e6189d24799d886836fe8f))
            .setContentDescription(resources.getString(R.string.auto_find_place_to_install))
            .setHelpVisible(true)
            .setAnimationResourceId(R.raw.video_doorbell_wire_free_find_a_place)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * The body comes from a custom layout instead of description text or an image, rendered by
     * SetupSimpleFragment like the mounting-direction pages.
     */
    fun createTimeToMountArloDoorbellSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a390548a54869f89915a22b5c88f9f99d))
            .setContentDescription(resources.getString(R.string.auto_time_to_mount))
            .setCustomContentResourceId(R.layout.setup_videodoorbellwirefree_time_to_mount)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Uses the positive search animation also used by discovery success. Unlike that page, it has
     * a button, labelled with the finish string and its finish content description, and it sets no
     * timeout.
     */
    fun createDoorbellIsActiveSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a6fe2671a21ce10d7620ee596f918ad94))
            .setContentDescription(resources.getString(R.string.auto_device_active))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setButtonText(resources.getString(CommonR.string.system_setup_lte_title_finish))
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .create()
    }

    /**
     * Intro page whose body is a custom layout, with no description or image. Its content
     * description is read from the common string resources.
     */
    fun createApThenBsIntroScreenSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a3eaccbd2dcdc08b8da1a1770a49eb767))
            .setContentDescription(resources.getString(CommonR.string.ab29eb0e6e0a3ebc33e5c70870830ccea))
            .setCustomContentResourceId(R.layout.setup_videodoorbellwirefree_ap_then_bs_intro)
            .setButtonText(resources.getString(CommonR.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Holds the display timeout, in milliseconds, shared by the up-to-date and update-completed
     * firmware pages. Being private and const, it is inlined where used and cannot be changed by
     * subclasses.
     */
    companion object {
        /**
         * The discovery-success page uses its own 4500 literal, so changing this value affects
         * only the two firmware pages.
         */
        private const val NEXT_PAGE_TIMEOUT_MILLIS = 3000
    }
}
