/*
 * Builds the SetupPageModel objects for each screen of a doorbell setup flow, reading every title,
 * description and accessibility label from the Android Resources given to the factory. Single
 * screens go through SetupPageModel.Builder, and multi-page screens go through CarouselBuilder,
 * where each page sits between a newPage() and an addPage() call. Each method makes a new builder,
 * fills it and ends with create(), so no state carries over from one call to the next apart from
 * the shared Resources. Callers choose which page to build and in what order, passing a
 * SetupPageType that goes straight to the builder. Strings are resolved when a method runs, so the
 * resulting model holds text in the locale in effect at that moment.
 */
package com.lansalor.app.setup.bellchime.chicony

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.devices.setup.enums.SetupPageType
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
import kotlin.Pair

/**
 * Holds nothing but the Resources used to look up strings, colors and resource ids, so one
 * instance can build any number of pages. Many titles pass the gecko_product_selection_title
 * string as a format argument, so every page names the device through that one resource.
 */
class ChiconyDoorbellSetupPageModelFactory(
    private val resources: Resources
) {

    /**
     * Three-page introduction carousel. Only the third page gets button text, so the continue
     * button is defined on the last page alone. The two earlier pages show custom layouts instead
     * of images. setHelpVisible and setCarouselAutomaticPaging are chained after the last
     * addPage(), outside any page, and this is the only carousel here that calls
     * setCarouselAutomaticPaging(false).
     */
    fun createIntroductionCarousel(type: SetupPageType): SetupPageModel =
        SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(R.string.afdae25e34472f78488cd4a369942066e, resources.getString(R.string.gecko_product_selection_title)))
            .setDescription(resources.getString(R.string.a2ce80faf8fe602b136cb886a31b046c8))
            .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device))
            .setCustomContentResourceId(R.layout.setup_chiconydoorbell_intro_1)
            .addPage()

            .newPage()
            .setTitle(resources.getString(R.string.a24a67b68066fe79b0c43cd455d270894))
            .setDescription(resources.getString(R.string.afd3527355767205c872560e58c8e664e))
            .setContentDescription(resources.getString(R.string.auto_other_things))
            .setCustomContentResourceId(R.layout.setup_chiconydoorbell_intro_2)
            .addPage()

            .newPage()
            .setTitle(resources.getString(R.string.a8407c10d2dc83603d77c674c12fa560e, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_install_alro_device))
            .setCustomContentResourceId(R.layout.setup_chiconydoorbell_intro_3)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setCarouselAutomaticPaging(false)
            .create();

    /**
     * The description format receives the gecko_product_selection_title string twice, as two
     * separate arguments. If the format string has fewer placeholders, String.format ignores the
     * extra argument. The secondary action carries the need-help content description, which gives
     * the page a second, non-continue action.
     */
    fun createConnectWifiSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupConnectWiFiInfoFragment::class.java)
            .setTitle(resources.getString(R.string.a617e634db3c086047171c00835473b50))
            .setDescription(resources.getString(R.string.a3e5534666a5d56afd0292a76cbb275ef,
                resources.getString(R.string.gecko_product_selection_title),
                resources.getString(R.string.gecko_product_selection_title))
            )
            .setContentDescription(resources.getString(R.string.auto_connect_to_network))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(R.string.aefea5872967e4ca4093d761061a5d773))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create();

    /**
     * Sets no title, unlike most pages here. Only the description, content description and
     * continue button are set, and the page is hosted by ChangeWiFiPasswordFragment instead of one
     * of the generic setup fragments.
     */
    fun createWifiPasswordSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, ChangeWiFiPasswordFragment::class.java)
            .setDescription(resources.getString(R.string.a933d57b7c0e967e509ef5326f79d5ff6))
            .setContentDescription(resources.getString(R.string.auto_check_ssid))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create();

    /**
     * Four-page carousel built only from drawable images, with no custom layouts. As in the
     * introduction carousel, button text and its content description appear only on the fourth
     * page. The third page sets no description, only a title and an image. setHelpVisible(true)
     * follows the final addPage().
     */
    fun createPowerDeviceSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(R.string.ac775244158c194be94d6645c85f425a1, resources.getString(R.string.gecko_product_selection_title)))
            .setDescription(resources.getString(R.string.a3e307b5aa5a8883574c26869fbc1c338, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_release_pin_to_remove))
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_remove_plate)
            .addPage()

            .newPage()
            .setTitle(resources.getString(R.string.a91a9e995a52eb60a4b068d867ad991a6))
            .setDescription(resources.getString(R.string.a5332d3433d845e2422bac84f0e04a835))
            .setContentDescription(resources.getString(R.string.auto_release_battery_cover))
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_release_cover)
            .addPage()

            .newPage()
            .setTitle(resources.getString(R.string.ad61f32966ee6f79f20d2bbb74e786ca3, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_insert_battery))
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_insert_batteries)
            .addPage()

            .newPage()
            .setTitle(resources.getString(R.string.aa957db6b184690d32da31a279193664b))
            .setDescription(resources.getString(R.string.a364e578b3485763fc65c8905409f736c))
            .setContentDescription(resources.getString(R.string.auto_return_battery))
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_return_cover)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .create()

    /**
     * Allows back navigation and sets setClearStackTop(true). It shares both flags with the
     * press-sync page, so both informational pages are configured the same way apart from their
     * text and image.
     */
    fun createKeepDoorbellSeparateFromMountSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.abc48728df564aab2db7847c6161a0613, resources.getString(R.string.gecko_product_selection_title)))
            .setDescription(resources.getString(R.string.a47667d5f42c8c707517076d2caeeec0c))
            .setContentDescription(resources.getString(R.string.auto_separate_device))
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_separate_plate)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Places the pulse animation at the position held in PRESS_SYNC_ANIMATION_ORIGIN_COORD_PAIR.
     * The first element becomes the first SetupAnimationPosition argument and the second element
     * the second argument. This is the only method that reads that constant, so changing it moves
     * only this page's animation.
     */
    fun createPressSyncSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.af2e6eb9144db6e048adda9d7a81c7acf))
            .setDescription(resources.getString(R.string.ac3e28992c1872479c0e8b7e68a192d82, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_press_button_to_sync))
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_start_sync)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setAnimationPosition(SetupAnimationPosition(
                    PRESS_SYNC_ANIMATION_ORIGIN_COORD_PAIR.first,
                    PRESS_SYNC_ANIMATION_ORIGIN_COORD_PAIR.second))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Uses SetupDisplayQRCodeFragment. Besides the continue button, it offers a secondary action
     * labeled with the didn't-hear-success-tone description, which gives the user a path other
     * than continuing. Help is visible.
     */
    fun createShowQRCodeSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDisplayQRCodeFragment::class.java)
            .setTitle(resources.getString(R.string.a82297a2b41d462b92a1e7874e3c5208e, resources.getString(R.string.gecko_product_selection_title)))
            .setDescription(resources.getString(R.string.a1e5ecf524c8a17eda398b19a012f9caa))
            .setContentDescription(resources.getString(R.string.auto_hold_qr))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(R.string.abdbfba4f938675243b69b42c5bd55242))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_success_tone))
            .setHelpVisible(true)
            .create();

    /**
     * Sets no button text or secondary action, unlike the pages around it, so the page offers only
     * the searching animation, back navigation and setClearStackTop(true).
     */
    fun createCameraDiscoverySetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDeviceDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.ae7f6766d504b7580d0840692d8160c5f, resources.getString(R.string.gecko_product_selection_title)))
            .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()

    /**
     * The primary button is relabeled from continue to the search-again text, with a try-again
     * content description. The secondary action carries the need-help label. The same search-again
     * resource is used again for the primary button on the firmware failure page.
     */
    fun createDiscoveryFailedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a5bb6d0c5282469d6f2307b63f55c3230))
            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()

    /**
     * Has no button and no description. setGoNextOnTimeout(true) together with
     * DISCOVERY_SUCCESS_PAGE_TIMEOUT (4500) makes this page leave itself after the timeout. Its
     * title resource and content description are the same ones used by the multiple-devices-found
     * page.
     */
    fun createDiscoverySuccessSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.a482036d6567137887b98215b3571c8ce, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_device_found))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(DISCOVERY_SUCCESS_PAGE_TIMEOUT)
            .setGoNextOnTimeout(true)
            .create()

    /**
     * Sets only a title, a description and a content description. No button text is set here, so
     * any control for confirming the name comes from SetupDeviceNameFragment.
     */
    fun createNameCameraSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(R.string.a67a7f24167ec567188b3653b7c76c34d, resources.getString(R.string.gecko_product_selection_title)))
            .setDescription(resources.getString(R.string.ab0c2cb9fd6f06bfccae29bd162f5a3c2))
            .setContentDescription(resources.getString(R.string.auto_name_your_device))
            .create()

    /**
     * Uses the same title as the discovery success page but a multiple-found description. It
     * explicitly sets back navigation to false and sets setClearStackTop(true), and it has a
     * continue button instead of a timeout.
     */
    fun createSelectFoundCameraSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDevicesFoundFragment::class.java)
            .setTitle(resources.getString(R.string.a482036d6567137887b98215b3571c8ce, resources.getString(R.string.gecko_product_selection_title)))
            .setDescription(resources.getString(R.string.video_doorbell_multiple_doorbells_found_description))
            .setContentDescription(resources.getString(R.string.auto_device_found))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setBackNavigationAvailable(false)
            .setClearStackTop(true)
            .create()

    // Device update module pages
    fun createCheckFirmwareUpdatesSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
            .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
            .setContentDescription(resources.getString(R.string.auto_check_for_update))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create();

    /**
     * The image comes from DeviceUtils through getCamera(cameraId)?.drawableIdBig. If no camera
     * matches cameraId, the safe call passes null to setImageResourceId. Back navigation is off
     * and setKeepScreenOn(true) is set, the same two flags as on the checking-for-updates page.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_updating_fw))
            .setDescription(
                resources.getString(
                    R.string.a9c0fe488e3ab1d5376d7660a9c8d7b99,
                    resources.getString(R.string.gecko_product_selection_title)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create();

    /**
     * Advances by itself: setGoNextOnTimeout(true) with NEXT_PAGE_TIMEOUT_MILLIS (3000, so 3
     * seconds). The image is looked up from cameraId the same way as on the other firmware pages,
     * including the null result when no camera is found.
     */
    fun createFirmwareUpToDateSetupPageModel(type: SetupPageType, cameraId: String): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.a9bf4d284c19672a1edc1c057ebba8869, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create();

    /**
     * Takes no cameraId, so it shows only the negative search animation and no device image. The
     * primary button reuses the search-again text, and the secondary action uses the
     * try-again-later text. Back navigation is off.
     */
    fun createFirmwareUpdateFailedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
            .setDescription(
                resources.getString(
                    R.string.a30b89ce84d563f07aa0d03c0780259b8,
                    resources.getString(R.string.gecko_product_selection_title)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .create();

    /**
     * Mirrors the up-to-date page: same NEXT_PAGE_TIMEOUT_MILLIS and setGoNextOnTimeout(true), so
     * both firmware endings advance after 3000. This page uses the positive animation instead of a
     * camera image and takes no cameraId.
     */
    fun createFirmwareUpdateCompletedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_completed))
            .setDescription(resources.getString(R.string.af58b792732b061d984e5624d5bdca107, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_fw_updated))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create();

    /**
     * The only page hosted by SetupSimpleFragment. Its body is the custom layout
     * setup_chiconydb_time_to_mount and not an image or animation.
     */
    fun createTimeToMountDoorbellSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(R.string.a120677fe12ca9fe9c5fcfe1ad0a95fa0, resources.getString(R.string.gecko_product_selection_title)))
            .setCustomContentResourceId(R.layout.setup_chiconydb_time_to_mount)
            .setContentDescription(resources.getString(R.string.auto_time_to_mount))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Shows help together with an animation resource instead of an image, and offers a continue
     * button.
     */
    fun createFindAPlaceToInstallSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.acdbe0c8e99ecd1b7aeb086d2e2fc20bd, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_find_place_to_install))
            .setHelpVisible(true)
            .setAnimationResourceId(R.raw.video_doorbell_wire_free_find_a_place)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Four-page installation carousel. The second page sets both an image and a custom content
     * layout. The third page adds a tip whose text color and icon color filter use the same color
     * resource, read through resources.getColor, and marks the tip icon clickable. setHelpVisible
     * and setBackNavigationAvailable are chained after the last addPage().
     */
    fun createInstallationCarouselSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(R.string.a828770955bdb076dc15a5c7e0c315d62))
            .setDescription(resources.getString(R.string.a7bed5b7ad4b09cadfe9f4b6bfe93b178, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_field_of_view)
            .addPage()

            .newPage()
            .setTitle(resources.getString(R.string.a9fef4135cac2f60bc70ef9bea931158b))
            .setDescription(resources.getString(R.string.ae01cbcb45bbdd1ffe1332de583c4bd7b))
            .setContentDescription(resources.getString(R.string.auto_position_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_position_plate)
            .setCustomContentResourceId(R.layout.setup_chiconydb_mounting_plate)
            .addPage()

            .newPage()
            .setTitle(resources.getString(R.string.a4f30f319e5ec45f44e3e72e510c25690))
            .setDescription(resources.getString(R.string.aa7f589a6094008baa83260ea0da42d51))
            .setContentDescription(resources.getString(R.string.auto_secure_mounting_plate))
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_secure_plate)
            .setTipText(resources.getString(R.string.aa52aa9b836f3f6d9d63aeff72201e174))
            .setTipTextColor(resources.getColor(R.color.arlo_green))
            .setTipIcon(R.drawable.ic_help)
            .setTipIconColorFilter(resources.getColor(R.color.arlo_green))
            .setTipIconClickable(true)
            .addPage()

            .newPage()
            .setTitle(resources.getString(R.string.a7e4f4a9030151a0d4bc99ec79c9a03b7, resources.getString(R.string.gecko_product_selection_title)))
            .setDescription(resources.getString(R.string.aaaa70ec1326a6e93192a2a1bff45d897))
            .setContentDescription(resources.getString(R.string.auto_connect_to_mounted_plate))
            .setImageResourceId(R.drawable.img_onboarding_chiconydb_connect_to_plate)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setBackNavigationAvailable(true)
            .create()

    /**
     * The final page: the button text is the finish string instead of continue, and it uses the
     * positive animation with no description.
     */
    fun createDoorbellIsActiveSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.a3ed6c32c5e912387b3c00b6be61e13cf, resources.getString(R.string.gecko_product_selection_title)))
            .setContentDescription(resources.getString(R.string.auto_device_active))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .create()

    //
    // Help pages
    //
    fun createHelpSetupPageModel(type: SetupPageType, kbArticleUrl: String?): SetupPageModel =
        SetupPageModel.Builder(type, SetupHelpFragment::class.java)
            .setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_having_trouble))
            .setKbArticleUrl(kbArticleUrl)
            .create()

    /**
     * Private timing and layout constants shared by the builder methods above. Their numbers go
     * straight to the builder, with no unit conversion in this class.
     */
    companion object {
        // Time to display DeviceFound page is 4.5 seconds
        private const val DISCOVERY_SUCCESS_PAGE_TIMEOUT = 4500
        // Used by both the firmware up-to-date page and the firmware update completed page, so
        // changing it alters how long both stay on screen before advancing.
        private const val NEXT_PAGE_TIMEOUT_MILLIS = 3000
        // A kotlin.Pair of floats whose first and second elements are split into the two
        // SetupAnimationPosition arguments on the press-sync page.
        private val PRESS_SYNC_ANIMATION_ORIGIN_COORD_PAIR: Pair<Float, Float>
                = Pair(0.5f, 0.85f)
    }
}
