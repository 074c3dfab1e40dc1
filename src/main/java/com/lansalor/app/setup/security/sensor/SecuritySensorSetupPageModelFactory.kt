/*
 * Builds the page models that describe each screen of the sensor setup and profile-change flows.
 * Each method creates a new SetupPageModel.Builder or CarouselBuilder, sets localized text,
 * images, animations, buttons and navigation flags, and returns the result of create(). Every
 * string is resolved at call time through the injected Resources, so the result follows the
 * configuration of that Resources object when the method runs. The factory holds no mutable state,
 * so its methods can be called in any order and any number of times. The only shared values are
 * the two private constants in the companion object.
 */
package com.lansalor.app.setup.security.sensor

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.security.fwtest.flow.ui.sensor.SetupSensorFwTestFragment
import com.lansalor.app.setup.security.sensor.disarmhub.SetupDisarmSecurityHubFragment
import com.lansalor.app.setup.security.sensor.meetdevice.MeetYourArloDeviceFragment
import com.lansalor.app.setup.security.sensor.meetdevice.SensorProductIntroductionFragment
import com.lansalor.app.setup.security.sensor.petsense.SetupSensorPetSenseFragment
import com.lansalor.app.setup.security.sensor.profile.SetupSensorProfileCarouselFragment
import com.lansalor.app.setup.security.sensor.profile.SetupSensorProfileFragment
import com.lansalor.app.setup.security.sensor.profile.skipable.SetupSensorSkippableFragment
import com.lansalor.app.setup.security.sensor.rangefinder.SetupSensorRangeFinderFragment
import com.lansalor.app.setup.security.sensor.tilt.calibrate.SetupSensorTiltCalibrateOpenFragment
import com.lansalor.app.setup.security.sensor.tilt.sync.SetupSensorTiltSyncFragment
import com.lansalor.app.setup.security.sensor.typeselection.SetupSensorTypeSelectionFragment
import com.lansalor.app.setup.setupactive.SetupActiveFinishFragmentExperimental
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Only holds the Resources used to look up strings, so one instance can serve any number of page
 * requests. An id that is not present makes Resources.getString throw Resources.NotFoundException,
 * and that exception reaches the caller.
 */
class SecuritySensorSetupPageModelFactory(
    private val resources: Resources
) {

    /**
     * Builds the four-page introduction carousel and ties it to a setup flow through uniqueId.
     */
    fun createSensorIntroductionCarousel(
        pageType: SetupPageType,
        uniqueId: String
    ): SetupPageModel {
        // The carousel is hosted by the product-introduction host class rather than the generic
        // SetupCarouselFragment. Each newPage()…addPage() pair configures one page, and the pairs
        // are listed in the order they are added. The first page swaps in
        // SensorProductIntroductionFragment through setCustomFragment with a null second argument.
        // The title is formatted: the inner getString result is passed as the format argument of
        // the outer string. All four pages share one content description. Only the last page sets
        // button text. Automatic paging is on, and uniqueId is wrapped in
        // SetupBaseViewFragment.Arguments as the flow arguments.
        return SetupPageModel.CarouselBuilder(pageType, MeetYourArloDeviceFragment::class.java)
            .newPage()
                .setCustomFragment(SensorProductIntroductionFragment::class.java, null)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.ad75b6a229c7eecf24f8ad50416c10106, resources.getString(com.lansalor.commonresources.R.string.a80eee1217f0a8e7da015a07242345c5d)))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_meet_sensor_page_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.ae44e57237dbd672acbef36b64e02e74c))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.a9120f173b22d519175a57d97640ec5bd))
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a99c49c8db419c2fe117bb9a4cb000590))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_meet_sensor_page_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.afd631613098b66a58a047dbdbf55a5e5))
                .setImageResourceId(R.drawable.img_onboarding_sensor_intro_1)
            .addPage()
            .newPage()
                .setTitle(resources.getString(R.string.auto_meet_your_arlo_device))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_meet_sensor_page_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.af8ebada82cf90490b1b2e173e0216566))
                .setImageResourceId(R.drawable.img_onboarding_sensor_intro_2)
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.adc257ce49d7b81d8dc8e3626d3d4c901))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_meet_sensor_page_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.a326da4ea9d3b9c079ffbfebf1c32066d))
                .setImageResourceId(R.drawable.img_onboarding_sensor_intro_3)
                .setButtonText(resources.getString(R.string.ok))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setSetupFlowArgs(SetupBaseViewFragment.Arguments(uniqueId))
            .setCarouselAutomaticPaging(true)
            .create()
    }

    /**
     * Builds a three-page placement-tips carousel that needs no device identifier.
     */
    fun createSensorPlacementTipsCarousel(
        pageType: SetupPageType
    ): SetupPageModel {
        // The three pages share the same title, description, content description and tip text.
        // They differ only in the custom content layout they inflate, so a change to the shared
        // text must be made on all three. Only the third page carries the OK button. Automatic
        // paging is enabled, and no flow arguments are attached.
        return SetupPageModel.CarouselBuilder(pageType, SetupCarouselFragment::class.java)
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a80eee1217f0a8e7da015a07242345c5d))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_meet_sensor_page_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.abb680b92dbd4a76c831f721580ee7278))
                .setCustomContentResourceId(R.layout.setup_sensor_intro_carousel_1)
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.acd78c06b327db43ec521f428118d68b5))
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a80eee1217f0a8e7da015a07242345c5d))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_meet_sensor_page_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.abb680b92dbd4a76c831f721580ee7278))
                .setCustomContentResourceId(R.layout.setup_sensor_intro_carousel_2)
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.acd78c06b327db43ec521f428118d68b5))
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a80eee1217f0a8e7da015a07242345c5d))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_meet_sensor_page_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.abb680b92dbd4a76c831f721580ee7278))
                .setCustomContentResourceId(R.layout.setup_sensor_intro_carousel_3)
                .setButtonText(resources.getString(R.string.ok))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.acd78c06b327db43ec521f428118d68b5))
            .addPage()
            .setCarouselAutomaticPaging(true)
            .create()
    }

    /**
     * Builds the screen where the user picks a sensor type.
     */
    fun createSensorTypeSelectionPageModel(
        pageType: SetupPageType
    ): SetupPageModel {
        // Clear-stack-top and back navigation are both requested. No button text is set, so moving
        // forward is left to SetupSensorTypeSelectionFragment itself.
        return SetupPageModel.Builder(pageType, SetupSensorTypeSelectionFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a0dca5132bddeb63fa2688c0dfa8d1a7e))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_device_type_selection_title))
            .setClearStackTop(true)
            .setBackNavigationAvailable(true)
            .create()
    }

    /**
     * Builds the four-step battery carousel, in which paging is driven by the user.
     */
    fun createRemoveBatteryCoverCarousel(
        type: SetupPageType
    ): SetupPageModel {
        // One warning icon id is reused as the tip icon on the first three pages, so all three
        // show the same marker.
        val warningIcon = com.lansalor.devices.R.drawable.ic_exclamation_orange
        // The first page has a title, image and tip but no description. The second and third pages
        // add descriptions and repeat the same tip text. The fourth page drops the tip. It adds
        // the OK button, a secondary action and the pulse animation, which is placed with
        // SYNC_ANIMATION_ORIGIN_COORD_PAIR: first becomes the x argument and second the y argument
        // of SetupAnimationPosition. setCarouselAutomaticPaging(false) means pages advance only
        // through user interaction.
        return SetupPageModel.CarouselBuilder(type, SetupCarouselFragment::class.java)
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.afd88cc7401bd649126633b9547131c01))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_1_title))
                .setImageResourceId(R.drawable.img_onboarding_sensor_power_1)
                .setTipIcon(warningIcon)
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.ae702bafc60f1ca81bb16d6b325113244))
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac597e8c383a60963903f7b920fa2710a))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_2_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.a63f1e6c4f4eaca629e7c4953c00ede9f))
                .setImageResourceId(R.drawable.img_onboarding_sensor_power_2)
                .setTipIcon(warningIcon)
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.ae702bafc60f1ca81bb16d6b325113244))
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a8eb81a587711f348559b5163a7d08e81))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_3_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.a63adec4c986fd651ab80a6bf91e1166c))
                .setImageResourceId(R.drawable.img_onboarding_sensor_power_3)
                .setTipIcon(warningIcon)
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.ae702bafc60f1ca81bb16d6b325113244))
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.ae7042ebcde135700770e5be9e80c7fcb))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_4_title))
                .setImageResourceId(R.drawable.img_onboarding_sensor_power_4)
                .setButtonText(resources.getString(R.string.ok))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(
                    SetupAnimationPosition(
                        SYNC_ANIMATION_ORIGIN_COORD_PAIR.first,
                        SYNC_ANIMATION_ORIGIN_COORD_PAIR.second
                    )
                )
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.ada19e975bbe48e7305a41ddfe759cbb4))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_4_sec_btn))
            .addPage()
            .setCarouselAutomaticPaging(false)
            .create()
    }

    /**
     * Builds a single informational sync screen that follows the battery steps.
     */
    fun createOnboardingSensorSyncSetupPageModel(pageType: SetupPageType): SetupPageModel {
        // Its description uses the same string id as the title of the fourth page in
        // createRemoveBatteryCoverCarousel, so editing that string changes both screens. Back
        // navigation and clear-stack-top are both set, and the OK button continues the flow.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a4881d86dc3982132cecccd1e564e0cd1))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_sensor_sync))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.ae7042ebcde135700770e5be9e80c7fcb))
            .setImageResourceId(R.drawable.img_onboarding_sensor_sync)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the searching screen shown while the app looks for the sensor.
     */
    fun createDiscoverySetupPageModel(pageType: SetupPageType): SetupPageModel {
        // The title and content description are each formatted with a second getString result as
        // their argument, one from the common resources and one from the app resources. No button
        // is set. The page relies on setPageDisplayTimeout with SENSOR_DISCOVERY_TIMEOUT (120000)
        // and setGoNextOnTimeout(true) to move on once the timeout expires. Clear-stack-top keeps
        // earlier pages from staying beneath it.
        return SetupPageModel.Builder(pageType, SetupSensorDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ae7f6766d504b7580d0840692d8160c5f, resources.getString(com.lansalor.commonresources.R.string.sensor)))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_generic_discovery_title, resources.getString(R.string.auto_maple_sensor)))
            .setAnimationResourceId(R.raw.anim_searching)
            .setPageDisplayTimeout(SENSOR_DISCOVERY_TIMEOUT)
            .setGoNextOnTimeout(true)
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the result screen shown when discovery does not find a sensor.
     */
    fun createDiscoveryFailedSetupPageModel(pageType: SetupPageType): SetupPageModel {
        // Unlike the discovery page, it sets no timeout, so it stays until the user acts. The
        // primary button offers searching again and the secondary action offers help. The title
        // and content description are formatted with the sensor name in the same way as the
        // discovery page, so the two read alike. Clear-stack-top is not set here.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a9a4c4a4e85c686be1dfad80ee8ac2c64, resources.getString(com.lansalor.commonresources.R.string.sensor)))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aef73fa94d2cacc16e68c4a48fcb49036))
            .setContentDescription(resources.getString(R.string.auto_generic_discovery_fail_title, resources.getString(R.string.auto_maple_sensor)))
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_setup_powered_cam_label_info_camera_telling_me))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()
    }

    /**
     * Builds the short success screen shown after a sensor is found.
     */
    fun createDiscoverySuccessSetupPageModel(pageType: SetupPageType): SetupPageModel {
        // The page advances by itself: setPageDisplayTimeout(4500) together with
        // setGoNextOnTimeout(true). 4500 is on the same scale as the 120000 discovery timeout, so
        // this page stays up for 4500/120000 = 3.75 % of the discovery wait. No button or
        // back-navigation setting is given, so those keep the builder defaults.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a482036d6567137887b98215b3571c8ce, resources.getString(com.lansalor.commonresources.R.string.sensor)))
            .setContentDescription(resources.getString(R.string.auto_generic_discovery_found_title, resources.getString(R.string.auto_maple_sensor)))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()
    }

    /**
     * Builds the screen where the user names the discovered sensor.
     */
    fun createNameDeviceSetupPageModel(pageType: SetupPageType): SetupPageModel {
        // Only the title, description and content description are set, and the title is formatted
        // with the sensor string. Input and forward navigation are left to
        // SetupDeviceNameFragment.
        return SetupPageModel.Builder(pageType, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a67a7f24167ec567188b3653b7c76c34d, resources.getString(com.lansalor.commonresources.R.string.sensor)))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a1ccdefb739f3777a59a6176d827fc60f))
            .setContentDescription(resources.getString(R.string.auto_generic_discovery_naming_title, resources.getString(R.string.auto_maple_sensor)))
            .create()
    }

    /**
     * Builds the firmware test page for the selected sensor type.
     */
    fun createFwTestSensorBySetupSensorTypePageModel(pageType: SetupPageType): SetupPageModel {
        // A plain single page hosted by SetupSensorFwTestFragment, with an OK button whose content
        // description reads as "continue".
        return SetupPageModel.Builder(pageType, SetupSensorFwTestFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ad01eca394c4a40d9dd44b28808f4e257))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.acf094583cbeb8acc9a5310596f7fb293))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_door_access_fw_test_title))
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Builds the help page that points to a knowledge-base article.
     */
    fun createSetupSensorHelpPage(pageType: SetupPageType, kbArticleURL: String): SetupPageModel {
        // kbArticleURL is passed to setKbArticleUrl unchanged. This method neither validates it
        // nor checks for an empty value, so the caller must supply a usable address.
        return SetupPageModel.Builder(pageType, SetupHelpFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_need_expert))
            .setKbArticleUrl(kbArticleURL)
            .create()
    }

    /**
     * Builds the page that asks the user to secure the battery cover, tied to the flow identified
     * by uniqueId.
     */
    fun createSensorSetupSecureBatteryCoverPageModel(
        pageType: SetupPageType,
        uniqueId: String
    ): SetupPageModel {
        // Hosted by SetupDisarmSecurityHubFragment rather than a generic informational fragment.
        // Besides this method, only createSensorIntroductionCarousel wraps uniqueId in
        // SetupBaseViewFragment.Arguments.
        return SetupPageModel.Builder(pageType, SetupDisarmSecurityHubFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a0d2476c7f75affcc8cc7310bc281c0c0))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_sensor_setup_secure_battery_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aa676f73259c57515b7141a63422f2b30))
            .setImageResourceId(R.drawable.img_onboarding_sensor_cover)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSetupFlowArgs(SetupBaseViewFragment.Arguments(uniqueId))
            .create()
    }

    /**
     * Builds the magnet-adhesive instruction page using a custom layout.
     */
    fun createSensorSetupLocateMagnetAdhesivePageModel(pageType: SetupPageType): SetupPageModel {
        // SetupSimpleFragment shows the inflated custom layout with a title and OK button. No
        // description string is set because the layout supplies the content.
        return SetupPageModel.Builder(pageType, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac0f9af8f53aef0afae1338867c90a455))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_sensor_setup_magnet_adhesive_title))
            .setCustomContentResourceId(R.layout.setup_sensor_locate_magnet_adhesive)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Variant of the magnet-adhesive page that also offers a secondary action.
     */
    fun createSensorSetupLocateMagnetAdhesiveWithNoMagnetOptionPageModel(pageType: SetupPageType): SetupPageModel {
        // Everything up to the button matches createSensorSetupLocateMagnetAdhesivePageModel. The
        // only additions are the secondary action text and its content description, so a change to
        // the shared fields has to be made in both methods.
        return SetupPageModel.Builder(pageType, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac0f9af8f53aef0afae1338867c90a455))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_sensor_setup_magnet_adhesive_title))
            .setCustomContentResourceId(R.layout.setup_sensor_locate_magnet_adhesive)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.a960d1d06874adf6808d47622d8f0dd38))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_maple_onboarding_garage_sensor_placement_sec_btn))
            .create()
    }

    /**
     * Builds the vertical magnet-alignment page.
     */
    fun createOpenCloseSensorSetupMagnetVerticalAlignmentPageModel(
        pageType: SetupPageType
    ): SetupPageModel {
        // It shares its title, description and button with the horizontal variant. Only the
        // animation resource distinguishes the two.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.aeb49a6539c77deb2f05773a244b15fc1))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_open_close_sensor_magnet_alignment_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a5643bbea94084e74534468c3ac7cb244))
            .setAnimationResourceId(R.raw.anim_alignment_vert)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Builds the horizontal magnet-alignment page.
     */
    fun createOpenCloseSensorSetupMagnetHorizontalAlignmentPageModel(
        pageType: SetupPageType
    ): SetupPageModel {
        // Identical to the vertical variant apart from the horizontal alignment animation.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.aeb49a6539c77deb2f05773a244b15fc1))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_open_close_sensor_magnet_alignment_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a5643bbea94084e74534468c3ac7cb244))
            .setAnimationResourceId(R.raw.anim_alignment_horz)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Builds the magnet-mounting page.
     */
    fun createOpenCloseSensorSetupMagnetMountPageModel(pageType: SetupPageType): SetupPageModel {
        // Uses a static image with no description. The OK button moves the user on.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ae911db61a333cafa04499ca2b03d6f03))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_open_close_mount_sensor_title))
            .setImageResourceId(R.drawable.img_onboarding_sensor_magnet_mount)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Builds the profile-sync page for sensors that use the generic informational host.
     */
    fun createSensorSetupProfileSyncPageModel(pageType: SetupPageType): SetupPageModel {
        // It shows the same sync image as createOnboardingSensorSyncSetupPageModel and clears the
        // stack top, so earlier placement pages are not kept beneath it.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a052dcc4dd0073b659a387ea05884ce85))
            .setContentDescription(
                resources.getString(R.string.auto_maple_onboarding_sensor_setup_profile_sync_title)
            )
            .setImageResourceId(R.drawable.img_onboarding_sensor_sync)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the profile-sync page for tilt sensors.
     */
    fun createTiltSensorSetupProfileSyncPageModel(pageType: SetupPageType): SetupPageModel {
        // It differs from createSensorSetupProfileSyncPageModel in two ways. The host is
        // SetupSensorTiltSyncFragment, and it adds a secondary action labelled to retry later. The
        // title, image, button and clear-stack-top setting are the same.
        return SetupPageModel.Builder(pageType, SetupSensorTiltSyncFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a052dcc4dd0073b659a387ea05884ce85))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_sensor_setup_profile_sync_title))
            .setImageResourceId(R.drawable.img_onboarding_sensor_sync)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the door-sensor placement page.
     */
    fun createDoorSensorPlacementPageModel(pageType: SetupPageType): SetupPageModel {
        // Hosted by SetupSensorProfileFragment, like the other placement pages. It shares its
        // title with the window placement pages but has its own description and image.
        return SetupPageModel.Builder(pageType, SetupSensorProfileFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a5311c5d432fc4942914aa728b47abfb3))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_access_sensor_place_sensor_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a680d9d45b998a116505f4794f210b213))
            .setImageResourceId(R.drawable.img_onboarding_sensor_door_install_2)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the door calibration step in which the magnet is closed.
     */
    fun createDoorSensorCalibrationMagnetClosePageModel(pageType: SetupPageType): SetupPageModel {
        // The button uses a dedicated label rather than OK, with a matching content description.
        // The description id is shared with the window and garage calibration pages.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.aad5666b56d89b5c804eacc27b72491bc))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_door_access_calibration_close_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a5c0cfa269339f6cc771e843cb8363507))
            .setImageResourceId(R.drawable.img_onboarding_sensor_door_install_1)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.a63b69ac2490776d51a5e840d48741d76))
            .setButtonContentDescription(resources.getString(R.string.auto_maple_onboarding_door_access_calibration_close_btn))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the window calibration step for the closed position.
     */
    fun createWindowSensorCalibrationClosePageModel(pageType: SetupPageType): SetupPageModel {
        // It follows createDoorSensorCalibrationMagnetClosePageModel field for field, with a
        // window image, its own title and its own button label.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ab1890296df95b3c28389c7cb31ddb643))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_window_access_calibration_close_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a5c0cfa269339f6cc771e843cb8363507))
            .setImageResourceId(R.drawable.img_onboarding_sensor_window_closed)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.a83cfeea84b960d7d2e5383cb73fbf03f))
            .setButtonContentDescription(resources.getString(R.string.auto_maple_onboarding_window_access_calibration_close_btn))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the window calibration step for the open position.
     */
    fun createWindowSensorCalibrationOpenPageModel(pageType: SetupPageType): SetupPageModel {
        // Hosted by SetupSensorTiltCalibrateOpenFragment, the same host as the garage
        // open-calibration page. Unlike the close step, it has its own description string.
        return SetupPageModel.Builder(pageType, SetupSensorTiltCalibrateOpenFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a6d88e35aaf38b594dbc9b46b6da4ad3e))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_window_access_calibration_open_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.ac6a0563645e9eca9eb10249bc2633705))
            .setImageResourceId(R.drawable.img_onboarding_sensor_window_no_magnet_open)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.a9a4eb2e6e2fcfbf0d62ded2daa387907))
            .setButtonContentDescription(resources.getString(R.string.auto_maple_onboarding_window_access_calibration_open_btn))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the window placement page for the magnet setup.
     */
    fun createWindowSensorPlacementPageModel(pageType: SetupPageType): SetupPageModel {
        // It differs from createWindowSensorNoMagnetPlacementPageModel only in the image resource.
        return SetupPageModel.Builder(pageType, SetupSensorProfileFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a5311c5d432fc4942914aa728b47abfb3))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_access_sensor_place_sensor_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a37aae57e47d3b3a6a7ff9302ea6a4581))
            .setImageResourceId(R.drawable.img_onboarding_sensor_twindow_install)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the window placement page for the setup without a magnet.
     */
    fun createWindowSensorNoMagnetPlacementPageModel(pageType: SetupPageType): SetupPageModel {
        // The title, description, button and clear-stack-top setting are the same as the magnet
        // variant. Only the image changes.
        return SetupPageModel.Builder(pageType, SetupSensorProfileFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a5311c5d432fc4942914aa728b47abfb3))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_access_sensor_place_sensor_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a37aae57e47d3b3a6a7ff9302ea6a4581))
            .setImageResourceId(R.drawable.img_onboarding_sensor_window_no_magnet_closed)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the installation page for a tilting window without a magnet.
     */
    fun createWindowSensorNoMagnetInstallationSetupPageModel(pageType: SetupPageType): SetupPageModel {
        // setDescriptionLearnMoreVisible(true) asks for a learn-more affordance on the
        // description. The button content description uses the continue-OK string rather than the
        // plain continue string used on most other pages.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a6c2b6861853379a405e0d53f3bb5040f))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_window_tilting_no_magnet_installation_setup_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aef938aec3d88cea2bab5245897727481))
            .setImageResourceId(R.drawable.img_onboarding_sensor_window_no_device_open)
            .setDescriptionLearnMoreVisible(true)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue_ok))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the garage placement page for the setup with a magnet.
     */
    fun createGarageSensorPlacementMagnetPageModel(pageType: SetupPageType): SetupPageModel {
        // Unlike the door and window placement pages, it does not call setClearStackTop, so the
        // builder default applies.
        return SetupPageModel.Builder(pageType, SetupSensorProfileFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a5311c5d432fc4942914aa728b47abfb3))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_access_sensor_place_sensor_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a24d71b04e2b5fdc69ba9f101e1d3b12a))
            .setImageResourceId(R.drawable.img_onboarding_sensor_garage_magnet_install)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Builds the garage placement page for the setup without a magnet.
     */
    fun createGarageSensorPlacementNoMagnetPageModel(pageType: SetupPageType): SetupPageModel {
        // It has its own title, description and image compared with the magnet variant, and it
        // also leaves clear-stack-top at the builder default.
        return SetupPageModel.Builder(pageType, SetupSensorProfileFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a0fa9eeed68469a135f4727433622146d))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_garage_sensor_placement_adhesive_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a15539247ce98de3be30705d4be0f5e62))
            .setImageResourceId(R.drawable.img_onboarding_sensor_garage_nomagnet_install)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Builds the garage installation page for the setup without a magnet.
     */
    fun createGarageSensorNoMagnetInstallationSetupPageModel(
        pageType: SetupPageType
    ): SetupPageModel {
        // It shares the learn-more setting with the window no-magnet page but labels its button
        // with continue_word instead of OK.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a33fbfbe93af95d3a8639b5522eaa4fad))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_garage_sensor_installation_setup_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a84a242ef3b200b4fe14cba454a6f84e9))
            .setImageResourceId(R.drawable.img_onboarding_sensor_garage_nomagnet_warning)
            .setDescriptionLearnMoreVisible(true)
            .setButtonText(resources.getString(R.string.continue_word))
            .setButtonContentDescription(resources.getString(R.string.auto_continue_ok))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the garage calibration step for the closed door.
     */
    fun createGarageCalibrationClosePageModel(pageType: SetupPageType): SetupPageModel {
        // The description id is the same one used by the door and window close calibration pages.
        // The button label is specific to this page.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a9debf04847dc9d82c8cdbd8c8895094d))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_garage_door_calibration_close_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a5c0cfa269339f6cc771e843cb8363507))
            .setImageResourceId(R.drawable.img_onboarding_sensor_garage_nomagnet_close)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.a3a65985dd61afe81762ae4723ab82237))
            .setButtonContentDescription(resources.getString(R.string.auto_maple_onboarding_garage_access_calibration_close_btn))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the garage calibration step for the fully open door.
     */
    fun createGarageDoorCalibrateOpenPageModel(pageType: SetupPageType): SetupPageModel {
        // Hosted by SetupSensorTiltCalibrateOpenFragment, like the window open step, and it reuses
        // the shared calibration description.
        return SetupPageModel.Builder(pageType, SetupSensorTiltCalibrateOpenFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a3cd60931f0ffd6fd9c4dd5afab35347e))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_garage_access_calibration_open_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a5c0cfa269339f6cc771e843cb8363507))
            .setImageResourceId(R.drawable.ic_img_sensor_onboarding_garage_fully_open)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.maple_onboarding_garage_access_calibration_open_btn))
            .setButtonContentDescription(resources.getString(R.string.auto_maple_onboarding_garage_access_calibration_open_btn))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Builds the page where the user chooses a location for the motion sensor.
     */
    fun createMotionSensorLocationPageModel(pageType: SetupPageType): SetupPageModel {
        // No button is set. Choosing an option is left to SetupBottomListSelectionFragment, and
        // the placement animation plays above it.
        return SetupPageModel.Builder(pageType, SetupBottomListSelectionFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a2e8a610021b035a2a24190ce25eb50c5))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_find_location_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a7317244e560619d006483f9a5db5b86e))
            .setAnimationResourceId(R.raw.anim_motion_placement)
            .create()
    }

    /**
     * Builds the corner-plate instruction page for first-time setup.
     */
    fun createSensorSetupLocateCornerPlatePageModel(pageType: SetupPageType): SetupPageModel {
        // It combines a custom layout with a description and an OK button. The profile-change
        // variant below adds a skip action.
        return SetupPageModel.Builder(pageType, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a554606966de966d7eb69c2faa1a74931))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_sensor_setup_cornerplate_title))
            .setCustomContentResourceId(R.layout.setup_sensor_locate_corner_plate)
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.af92bb0173e2b2c6cb2708202891029dc))
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Builds the adhesive instruction page for first-time setup.
     */
    fun createSensorSetupLocateAdhesivePageModel(pageType: SetupPageType): SetupPageModel {
        // It uses a custom layout with no description string and an OK button.
        return SetupPageModel.Builder(pageType, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a118eca1ba69d59673de6c866dc931461))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_sensor_setup_adhesive_title))
            .setCustomContentResourceId(R.layout.setup_sensor_locate_adhesive)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Profile-change variant of the corner-plate page that lets the user skip the step.
     */
    fun createSensorProfileChangeLocateCornerPlatePageModel(pageType: SetupPageType): SetupPageModel {
        // The content matches createSensorSetupLocateCornerPlatePageModel. The host switches to
        // SetupSensorSkippableFragment and a skip secondary action is added, so the user can
        // bypass the step during a profile change.
        return SetupPageModel.Builder(pageType, SetupSensorSkippableFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a554606966de966d7eb69c2faa1a74931))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_sensor_setup_cornerplate_title))
            .setCustomContentResourceId(R.layout.setup_sensor_locate_corner_plate)
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.af92bb0173e2b2c6cb2708202891029dc))
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_skip))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_skip))
            .create()
    }

    /**
     * Profile-change variant of the adhesive page with a skip option.
     */
    fun createSensorProfileChangeLocateAdhesivePageModel(pageType: SetupPageType): SetupPageModel {
        // Same content as createSensorSetupLocateAdhesivePageModel, hosted by
        // SetupSensorSkippableFragment with a skip secondary action.
        return SetupPageModel.Builder(pageType, SetupSensorSkippableFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a118eca1ba69d59673de6c866dc931461))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_sensor_setup_adhesive_title))
            .setCustomContentResourceId(R.layout.setup_sensor_locate_adhesive)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_skip))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_skip))
            .create()
    }

    /**
     * Builds the three-page carousel for mounting a motion sensor in a corner.
     */
    fun createMotionSensorMountCornerLocationCarousel(pageType: SetupPageType): SetupPageModel {
        // The first page, about height, matches the first page of the flat-mount carousel. The
        // next two pages show the corner-plate steps, and only the last page carries the OK
        // button. Paging is manual, so the user swipes through.
        return SetupPageModel.CarouselBuilder(pageType, SetupSensorProfileCarouselFragment::class.java)
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a21c43c03e25d731c6f0acf834d110794))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_mounting_carousel_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.aed35f528da7ff980125fc55ff102b493))
                .setImageResourceId(R.drawable.sensor_onboarding_motion_height_icon)
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a59f3f758c628c86284d8d50c8ee4d454))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_secure_corner_plate_title))
                .setImageResourceId(R.drawable.img_onboarding_sensor_motion_corner_install1)
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a543926fb10b6036112ecf213ea88d6c9))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_attach_sensor_plate_title))
                .setImageResourceId(R.drawable.img_onboarding_sensor_motion_corner_install2)
                .setButtonText(resources.getString(R.string.ok))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setCarouselAutomaticPaging(false)
            .create()
    }

    /**
     * Builds the two-page carousel for mounting a motion sensor flat on a wall.
     */
    fun createMotionSensorFlatLocationPageCarousel(pageType: SetupPageType): SetupPageModel {
        // The first page repeats the height page of the corner carousel exactly. The second page
        // shows the flat-mount image and the OK button. Automatic paging is off.
        return SetupPageModel.CarouselBuilder(pageType, SetupSensorProfileCarouselFragment::class.java)
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a21c43c03e25d731c6f0acf834d110794))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_mounting_carousel_1_title))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.aed35f528da7ff980125fc55ff102b493))
                .setImageResourceId(R.drawable.sensor_onboarding_motion_height_icon)
            .addPage()
            .newPage()
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a6a3a092429894b177123b7b5a653847c))
                .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_attach_sensor_wall_title))
                .setImageResourceId(R.drawable.img_onboarding_sensor_motion_flat_install)
                .setButtonText(resources.getString(R.string.ok))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setCarouselAutomaticPaging(false)
            .create()
    }

    /**
     * Builds the page for the motion sensor's pet-related setting.
     */
    fun createMotionSensorPetSensePageModel(pageType: SetupPageType): SetupPageModel {
        // No button is set, so SetupSensorPetSenseFragment has to provide the way forward.
        return SetupPageModel.Builder(pageType, SetupSensorPetSenseFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a30cbbf67031cecf398f2a44bb3686c86))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_pet_sense_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.ab38356ec703b78e7130f3c1e1de9c83c))
            .setImageResourceId(R.drawable.img_onboarding_sensor_motion_petimmnue)
            .create()
    }

    /**
     * Builds the water-leak placement tips page used during setup.
     */
    fun createWaterLeakSensorPlacementTipsPageModel(pageType: SetupPageType): SetupPageModel {
        // Hosted by SetupSensorRangeFinderFragment with the tips layout and a continue_word
        // button.
        return SetupPageModel.Builder(pageType, SetupSensorRangeFinderFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a11522134b6db3f8284ca2c547d2a9253))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_water_placement_tips_title))
            .setCustomContentResourceId(R.layout.setup_sensor_waterleak_placement_tips)
            .setButtonText(resources.getString(R.string.continue_word))
            .setButtonContentDescription(resources.getString(R.string.auto_continue_ok))
            .create()
    }

    /**
     * Profile-change variant of the water-leak tips page with a skip option.
     */
    fun createWaterLeakSensorPlacementTipsProfileChangePageModel(
        pageType: SetupPageType
    ): SetupPageModel {
        // It matches createWaterLeakSensorPlacementTipsPageModel and adds only the skip secondary
        // action, keeping the range-finder host rather than the skippable one.
        return SetupPageModel.Builder(pageType, SetupSensorRangeFinderFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a11522134b6db3f8284ca2c547d2a9253))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_water_placement_tips_title))
            .setCustomContentResourceId(R.layout.setup_sensor_waterleak_placement_tips)
            .setButtonText(resources.getString(R.string.continue_word))
            .setButtonContentDescription(resources.getString(R.string.auto_continue_ok))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_skip))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_skip))
            .create()
    }

    /**
     * Builds the page for placing the water-leak sensor inside the setup flow.
     */
    fun createPlaceWaterLeakSensorPageModel(pageType: SetupPageType): SetupPageModel {
        // It uses SetupSensorProfileFragment, like the other placement pages, with the water-leak
        // location animation.
        return SetupPageModel.Builder(pageType, SetupSensorProfileFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a657d2aeff2883b8acda5a4a5e1753de6))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_find_location_title_2))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a91a11e7ad6510ca88e4f05a61c452931))
            .setAnimationResourceId(R.raw.anim_waterleak_location)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Informational variant of the water-leak tips page.
     */
    fun createWaterLeakSensorPlacementTipsInfoPageModel(pageType: SetupPageType): SetupPageModel {
        // It shows the same layout and button as the range-finder version, but through
        // SetupSimpleFragment, so none of the range-finder host's behaviour applies.
        return SetupPageModel.Builder(pageType, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a11522134b6db3f8284ca2c547d2a9253))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_water_placement_tips_title))
            .setCustomContentResourceId(R.layout.setup_sensor_waterleak_placement_tips)
            .setButtonText(resources.getString(R.string.continue_word))
            .setButtonContentDescription(resources.getString(R.string.auto_continue_ok))
            .create()
    }

    /**
     * Informational variant of the place-water-leak-sensor page.
     */
    fun createPlaceWaterLeakSensorInfoPageModel(pageType: SetupPageType): SetupPageModel {
        // Compared with createPlaceWaterLeakSensorPageModel, it has a different title and the
        // generic informational host. The description, animation and button are the same.
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac1e9b6d3f6b9e48c7820ac9f1773175c))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_motion_find_location_title_2))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a91a11e7ad6510ca88e4f05a61c452931))
            .setAnimationResourceId(R.raw.anim_waterleak_location)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * Builds the final screen for a sensor that is not linked.
     */
    fun createSetupCompletedForUnlinkedDeviceSetupPageModel(pageType: SetupPageType): SetupPageModel {
        // The title is formatted with the sensor name. Back navigation is disabled, and no timeout
        // is set, so the page waits for the user to choose finish or the add-new-device secondary
        // action.
        return SetupPageModel.Builder(pageType, SetupActiveFinishFragmentExperimental::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a39c11da12f36eb158afbe511b113679d, resources.getString(com.lansalor.commonresources.R.string.maple_sensor)))
            .setBackNavigationAvailable(false)
            .setContentDescription(resources.getString(R.string.auto_device_active))
            .setImageResourceId(R.drawable.result_success)
            .setButtonText(resources.getString(R.string.finish))
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.ac59f8ff4da930d9aa5ea08f47bbf0be7))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_add_new_device))
            .create()
    }

    /**
     * Builds the final screen for a linked sensor, which dismisses itself.
     */
    fun createSetupCompletedForLinkedDeviceSetupPageModel(pageType: SetupPageType): SetupPageModel {
        // It has the same title, image and content description as the unlinked variant, but no
        // buttons. setPageDisplayTimeout(2500) with setGoNextOnTimeout(true) moves the flow on
        // after a short delay, and back navigation is disabled.
        return SetupPageModel.Builder(pageType, SetupActiveFinishFragmentExperimental::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a39c11da12f36eb158afbe511b113679d, resources.getString(com.lansalor.commonresources.R.string.maple_sensor)))
            .setContentDescription(resources.getString(R.string.auto_device_active))
            .setImageResourceId(R.drawable.result_success)
            .setPageDisplayTimeout(2500)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .create()
    }

    /**
     * Builds the completion screen after a profile change on a sensor that is already onboarded.
     */
    fun createProfileChangeCompletedForOnboardedDeviceSetupPageModel(
        pageType: SetupPageType
    ): SetupPageModel {
        // Every setter and value here matches createSetupCompletedForLinkedDeviceSetupPageModel,
        // including the 2500 timeout. The two screens look and behave the same unless one of the
        // methods is changed.
        return SetupPageModel.Builder(pageType, SetupActiveFinishFragmentExperimental::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a39c11da12f36eb158afbe511b113679d, resources.getString(com.lansalor.commonresources.R.string.maple_sensor)))
            .setContentDescription(resources.getString(R.string.auto_device_active))
            .setImageResourceId(R.drawable.result_success)
            .setPageDisplayTimeout(2500)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .create()
    }

    /**
     * Holds the values that shape the discovery timeout and the battery-page animation position.
     */
    companion object {
        /**
         * The expression evaluates to 120000 and is the longest timeout passed to
         * setPageDisplayTimeout in this class; the others are 4500 and 2500. As an Int const it is
         * inlined at compile time.
         */
        private const val SENSOR_DISCOVERY_TIMEOUT = 2 * 60 * 1000

        // Relative position of the pulse animation over the battery cover image
        private val SYNC_ANIMATION_ORIGIN_COORD_PAIR = Pair(0.505f, 0.558f)
    }
}
