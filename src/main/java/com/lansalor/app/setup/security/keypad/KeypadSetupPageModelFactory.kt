/*
 * Builds the page models of the keypad setup flow: each method takes the SetupPageType the flow
 * asks for and returns a SetupPageModel that pairs a fragment class with localized texts, an image
 * and button labels. The sync, location and attach pages hand only a keypad image or text to the
 * shared builders inherited from SecurityAccessorySetupPageModelFactory. The carousel, readiness
 * and rangefinder test pages are assembled here directly with the SetupPageModel builders. The
 * methods keep no state beyond the inherited resources and productName, so none of them depends on
 * another having been called first.
 */
package com.lansalor.app.setup.security.keypad

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.security.SecurityAccessorySetupPageModelFactory
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.SetupRangefinderFwTestFragment
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Builds the pages of the keypad setup and rangefinder test flows.
 */
class KeypadSetupPageModelFactory(resources: Resources) :
    SecurityAccessorySetupPageModelFactory(resources, R.string.maple_keypad_product_name) {

    /**
     * The carousel holds a single page whose title is a shared string formatted with productName.
     * Automatic paging is turned off, so the carousel does not move on by itself.
     */
    fun createKeypadIntroductionCarousel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.CarouselBuilder(pageType, SetupCarouselFragment::class.java)
            .newPage()
                .setTitle(resources.getString(CommonR.string.ad75b6a229c7eecf24f8ad50416c10106, productName))
                .setContentDescription(productName)
                .setImageResourceId(R.drawable.img_keypad_front)
                .setButtonText(resources.getString(R.string.ok))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setCarouselAutomaticPaging(false)
            .create()

    /**
     * Shown before the search starts; the secondary action opens the press-sync page.
     */
    fun createDiscoveryReadinessSetupPageModel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(pageType, com.lansalor.app.setup.fragment.SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.ae7042ebcde135700770e5be9e80c7fcb))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_sensor_sync))
            .setImageResourceId(R.drawable.img_keypad_front)
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(CommonR.string.ada19e975bbe48e7305a41ddfe759cbb4))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_maple_onboarding_intro_carousel_remove_battery_carousel_4_sec_btn))
            .create()

    /**
     * Only the front image is keypad-specific; the texts and buttons of the sync page come from
     * the inherited createSyncSetupPageModel.
     */
    fun createKeypadSyncSetupPageModel(pageType: SetupPageType): SetupPageModel =
        createSyncSetupPageModel(pageType, R.drawable.img_keypad_front)

    /**
     * Passes the rangefinder description string as the instruction text and the in-range image to
     * the inherited createInstructionPageModel. The attach page below uses the same builder with
     * different inputs.
     */
    fun createFindKeypadLocationSetupPageModel(pageType: SetupPageType): SetupPageModel =
        createInstructionPageModel(pageType, resources.getString(R.string.maple_keypad_settings_rangefinder_desc), R.drawable.maple_keypad_rangefinder_in_range_image)

    /**
     * Here productName is the instruction text, shown with the front image.
     */
    fun createAttachKeypadSetupPageModel(pageType: SetupPageType): SetupPageModel =
        createInstructionPageModel(pageType, productName, R.drawable.img_keypad_front)

    /**
     * The caller's uniqueId reaches the test fragment through
     * BaseSetupSensorFwTestFragment.Arguments, set as the page's setup flow args. The learn-more
     * text under the description is made visible. Unlike the other pages built here, the main
     * button uses the finish labels instead of OK and continue.
     */
    fun createRangefinderFwTestPage(pageType: SetupPageType, uniqueId: String): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupRangefinderFwTestFragment::class.java)
            .setTitle(resources.getString(CommonR.string.a8601d9d59c037072c52c60249e01c6d3))
            .setDescription(resources.getString(CommonR.string.a22bb828d4e148efa24ecd33d9388158c))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_fw_test_rangerfinder_title))
            .setButtonText(resources.getString(R.string.arlo_fw_update_completed_finish_button))
            .setDescriptionLearnMoreDescription(resources.getString(CommonR.string.bs_fw_update_footer_activity_need_help))
            .setDescriptionLearnMoreVisible(true)
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .setSetupFlowArgs(BaseSetupSensorFwTestFragment.Arguments(uniqueId))
            .create()
}
