/*
 * Builds one SetupPageModel per method through SetupPageModel.Builder or CarouselBuilder, with the
 * page type always supplied by the caller, so each subclass keeps its own page types and decides
 * the order. The pages hold no links to each other. Moving from discovery to failed or found, and
 * from finish onward, relies on the timeouts and go-next flags set here together with the caller's
 * next-page logic. Texts that name the device take productName, read from resources for each page
 * built.
 */
package com.lansalor.app.setup.security

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.security.sensor.SetupSensorDiscoveryFragment
import com.lansalor.app.setup.setupactive.SetupActiveFinishFragmentExperimental
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * The pages a hub accessory (keypad, siren) shares with the sensor setup: battery cover, sync,
 * discovery, naming, help and finish. They follow the sensor pages, with the accessory's product
 * name in place of the sensor's.
 */
abstract class SecurityAccessorySetupPageModelFactory(
    protected val resources: Resources,
    private val productNameResId: Int
) {
    /**
     * Read through getString on every access rather than stored, and formatted into both the
     * visible title and its content description.
     */
    protected val productName: String
        get() = resources.getString(productNameResId)

    /**
     * Two carousel pages swiped by hand. The first warns with a tip icon; the second holds the OK
     * button, a pulse animation and a secondary action. Public, unlike the sync page, so a flow
     * can use it directly.
     */
    fun createRemoveBatteryCoverCarousel(type: SetupPageType): SetupPageModel {
        // Taken from the devices module's resources, not this module's or the common ones, and
        // shown only on the first page.
        val warningIcon = com.lansalor.devices.R.drawable.ic_exclamation_orange
        // Each newPage…addPage pair makes one page, in call order; the indentation shows the
        // page's own settings.
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
                .setTitle(resources.getString(CommonR.string.afd88cc7401bd649126633b9547131c01))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_1_title))
                .setImageResourceId(R.drawable.img_onboarding_sensor_power_1)
                .setTipIcon(warningIcon)
                .setTipText(resources.getString(CommonR.string.ae702bafc60f1ca81bb16d6b325113244))
            .addPage()
            .newPage()
                .setTitle(resources.getString(CommonR.string.ae7042ebcde135700770e5be9e80c7fcb))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_4_title))
                .setImageResourceId(R.drawable.img_onboarding_sensor_power_4)
                .setButtonText(resources.getString(R.string.ok))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(SetupAnimationPosition(SYNC_ANIMATION_ORIGIN_COORD_PAIR.first, SYNC_ANIMATION_ORIGIN_COORD_PAIR.second))
                .setSecondaryActionText(resources.getString(CommonR.string.ada19e975bbe48e7305a41ddfe759cbb4))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_4_sec_btn))
            .addPage()
            .setCarouselAutomaticPaging(false)
            .create()
    }

    /**
     * The press-sync page shown again after a failed search; OK searches once more.
     */
    protected fun createSyncSetupPageModel(pageType: SetupPageType, imageResId: Int): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.a4881d86dc3982132cecccd1e564e0cd1))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_sensor_sync))
            .setDescription(resources.getString(CommonR.string.ae7042ebcde135700770e5be9e80c7fcb))
            .setImageResourceId(imageResId)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()

    /**
     * No button: the page leaves after DISCOVERY_TIMEOUT (120000 ms) through setGoNextOnTimeout,
     * and the caller's next-page choice decides between found and failed. ClearStackTop and back
     * navigation are both set.
     */
    fun createDiscoverySetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupSensorDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.ae7f6766d504b7580d0840692d8160c5f, productName))
            .setDescription(resources.getString(CommonR.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_generic_discovery_title, productName))
            .setAnimationResourceId(R.raw.anim_searching)
            .setPageDisplayTimeout(DISCOVERY_TIMEOUT)
            .setGoNextOnTimeout(true)
            .setClearStackTop(true)
            .create()

    /**
     * Primary button searches again; secondary action opens help.
     */
    fun createDiscoveryFailedSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.a9a4c4a4e85c686be1dfad80ee8ac2c64, productName))
            .setDescription(resources.getString(CommonR.string.aef73fa94d2cacc16e68c4a48fcb49036))
            .setContentDescription(resources.getString(R.string.auto_generic_discovery_fail_title, productName))
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setButtonText(resources.getString(CommonR.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(CommonR.string.system_setup_powered_cam_label_info_camera_telling_me))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()

    /**
     * No button and no back-navigation setting; it moves on by itself after 4500 ms.
     */
    fun createDiscoverySuccessSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a482036d6567137887b98215b3571c8ce, productName))
            .setContentDescription(resources.getString(R.string.auto_generic_discovery_found_title, productName))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()

    /**
     * Only title, description and content description are set; no button text is given here.
     */
    fun createNameDeviceSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a67a7f24167ec567188b3653b7c76c34d, productName))
            .setDescription(resources.getString(CommonR.string.a1ccdefb739f3777a59a6176d827fc60f))
            .setContentDescription(resources.getString(R.string.auto_generic_discovery_naming_title, productName))
            .create()

    /**
     * A page with only a title, image and OK, used for the location and mounting steps.
     */
    protected fun createInstructionPageModel(pageType: SetupPageType, title: String, imageResId: Int): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(title)
            .setContentDescription(title)
            .setImageResourceId(imageResId)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * kbArticleURL is passed through unchanged, null included.
     */
    protected fun createHelpPage(pageType: SetupPageType, kbArticleURL: String?): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupHelpFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_need_expert))
            .setKbArticleUrl(kbArticleURL)
            .create()

    /**
     * No timeout: the user leaves through Finish or the add-new-device action.
     */
    fun createSetupCompletedForUnlinkedDeviceSetupPageModel(pageType: SetupPageType, uniqueId: String): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupActiveFinishFragmentExperimental::class.java)
            .setTitle(resources.getString(CommonR.string.a39c11da12f36eb158afbe511b113679d, productName))
            .setBackNavigationAvailable(false)
            .setContentDescription(resources.getString(R.string.auto_device_active))
            .setImageResourceId(R.drawable.result_success)
            .setButtonText(resources.getString(R.string.finish))
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .setSecondaryActionText(resources.getString(CommonR.string.ac59f8ff4da930d9aa5ea08f47bbf0be7))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_add_new_device))
            .setSetupFlowArgs(SetupBaseViewFragment.Arguments(uniqueId))
            .create()

    /**
     * Unlike the unlinked variant, there are no buttons: it moves on after 2500 ms. Both variants
     * pass uniqueId to the fragment and disallow going back.
     */
    fun createSetupCompletedForLinkedDeviceSetupPageModel(pageType: SetupPageType, uniqueId: String): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupActiveFinishFragmentExperimental::class.java)
            .setTitle(resources.getString(CommonR.string.a39c11da12f36eb158afbe511b113679d, productName))
            .setContentDescription(resources.getString(R.string.auto_device_active))
            .setImageResourceId(R.drawable.result_success)
            .setPageDisplayTimeout(2500)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setSetupFlowArgs(SetupBaseViewFragment.Arguments(uniqueId))
            .create()

    private companion object {
        // Milliseconds: 2 × 60 × 1000 = 120000, two minutes of searching.
        const val DISCOVERY_TIMEOUT = 2 * 60 * 1000
        // Passed in order as the two arguments of SetupAnimationPosition for the pulse animation
        // on the carousel's second page.
        val SYNC_ANIMATION_ORIGIN_COORD_PAIR = Pair(0.505f, 0.558f)
    }
}
