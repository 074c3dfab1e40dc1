/*
 * Builds the page models that drive a camera's setup flow. Each method takes the page type the
 * caller assigns and returns a SetupPageModel that names the fragment class to show, together with
 * its title, description, accessibility text, image or animation and buttons, all read from the
 * given Resources. The methods share only resources and one timeout constant, so they can be
 * called in any order, and each call builds a new model. Carousel pages go through CarouselBuilder
 * with newPage/addPage pairs, the others through the single-page Builder, and create finishes each
 * one.
 */
package com.lansalor.app.setup.camera.pro4

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.setup.enums.SetupPageType
import java.util.Locale

/**
 * Subclasses reach resources through the protected property, so they can build further pages
 * alongside these.
 */
abstract class Pro4SetupPageModelFactory(protected val resources: Resources) {
    /**
     * Each newPage…addPage pair adds one page, and the setters between them apply to that page
     * only. The four pages share one title and description and differ in image and accessibility
     * text. Pages 1, 3 and 4 overlay the pulse animation, each at its own SetupAnimationPosition,
     * and page 2 shows only its image. Only page 4 carries the continue button. Automatic paging
     * is on, with a page timeout of NEXT_PAGE_TIMEOUT_MILLIS (3000 ms), and help is visible.
     */
    fun createInsertBatterySetupPageModel(pageType: SetupPageType): SetupPageModel {
        val model = SetupPageModel.CarouselBuilder(pageType, SetupCarouselFragment::class.java)
            .newPage()
            .setTitle(resources.getString(RString.setup_cam_title_insert_batteries_into_cam))
            .setDescription(resources.getString(RString.cam_onboarding_info_insert_battery))
            .setContentDescription(resources.getString(R.string.auto_insert_battery))
            .setImageResourceId(R.drawable.img_onboarding_pro3_insertbattery1)
            .setAnimationResourceId(R.raw.anim_pulse)
            .setAnimationPosition(
                SetupAnimationPosition(0.55f, 0.75f)
            )
            .addPage()
            .newPage()
            .setTitle(resources.getString(RString.setup_cam_title_insert_batteries_into_cam))
            .setDescription(resources.getString(RString.cam_onboarding_info_insert_battery))
            .setContentDescription(resources.getString(R.string.auto_insert_battery_2))
            .setImageResourceId(R.drawable.img_onboarding_pro3_insertbattery2)
            .addPage()
            .newPage()
            .setTitle(resources.getString(RString.setup_cam_title_insert_batteries_into_cam))
            .setDescription(resources.getString(RString.cam_onboarding_info_insert_battery))
            .setContentDescription(resources.getString(R.string.auto_insert_battery_3))
            .setImageResourceId(R.drawable.img_onboarding_pro3_insertbattery3)
            .setAnimationResourceId(R.raw.anim_pulse)
            .setAnimationPosition(
                SetupAnimationPosition(0.6f, 0.5f)
            )
            .addPage()
            .newPage()
            .setTitle(resources.getString(RString.setup_cam_title_insert_batteries_into_cam))
            .setDescription(resources.getString(RString.cam_onboarding_info_insert_battery))
            .setContentDescription(resources.getString(R.string.auto_insert_battery_4))
            .setImageResourceId(R.drawable.img_onboarding_pro3_insertbattery4)
            .setAnimationResourceId(R.raw.anim_pulse)
            .setAnimationPosition(
                SetupAnimationPosition(0.4f, 0.5f)
            )
            .setButtonText(resources.getString(RString.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setCarouselAutomaticPaging(true)
            .setCarouselPageTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()
        return model
    }

    /**
     * Failure page with back navigation on, the result_fail image, a main button and a secondary
     * action. What each action leads to is handled by whoever shows the page, not by this model.
     */
    fun createDiscoveryFailedSetupPageModel(pageType: SetupPageType): SetupPageModel {
        val model = SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(RString.discovery_failed_title))
            .setDescription(resources.getString(RString.system_setup_cam_body_powered_on_correctly))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setImageResourceId(R.drawable.result_fail)
            .setSecondaryActionText(resources.getString(RString.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .setButtonText(resources.getString(RString.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()
        return model
    }

    /**
     * This page has no buttons. Its display timeout is 3000 + 1500 = 4500 ms, and
     * setGoNextOnTimeout(true) marks it to go to the next page when that time runs out.
     */
    fun createDiscoverySuccessSetupPageModel(pageType: SetupPageType): SetupPageModel {
        val model = SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.bs_setup_tittle_arlo_camera_found))
            .setContentDescription(resources.getString(R.string.auto_device_found))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS + 1500)
            .setGoNextOnTimeout(true)
            .create()
        return model
    }

    /**
     * Only the title, description and accessibility text are set here; no button text is given in
     * this model.
     */
    fun createNameCameraSetupPageModel(pageType: SetupPageType): SetupPageModel {
        val model = SetupPageModel.Builder(pageType, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(RString.setup_cam_title_name_arlo_cam))
            .setDescription(resources.getString(RString.name_camera_description))
            .setContentDescription(resources.getString(R.string.auto_name_your_device))
            .create()
        return model
    }

    /**
     * The secondary action text is uppercased with the device's default locale, so the shown
     * casing follows that locale's rules. Clear-stack-top is set on this page.
     */
    fun createSelectFoundCameraSetupPageModel(pageType: SetupPageType): SetupPageModel {
        val model = SetupPageModel.Builder(pageType, SetupDevicesFoundFragment::class.java)
            .setTitle(resources.getString(RString.setup_cam_title_select_arlo_cam_to_place))
            .setDescription(resources.getString(RString.select_found_camera_description))
            .setContentDescription(resources.getString(R.string.auto_select_device_to_place))
            .setSecondaryActionText(resources.getString(RString.select_found_camera_secondary_action).uppercase(Locale.getDefault()))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_manually_pair_device))
            .setButtonText(resources.getString(RString.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
        return model
    }

    /**
     * Unlike the discovery-failed page, this one also has help visible and clear-stack-top set,
     * and its only button is continue.
     */
    fun createPressSyncSetupPageModel(pageType: SetupPageType): SetupPageModel {
        val model = SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(RString.fl_onboarding_failure_temp_header_a))
            .setDescription(resources.getString(RString.fl_onboarding_failure_temp_header_body))
            .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
            .setImageResourceId(R.drawable.img_onboarding_pro3_syncbutton)
            .setHelpVisible(true)
            .setClearStackTop(true)
            .setButtonText(resources.getString(RString.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
        return model
    }

    /**
     * kbArticleUrl may be null and is passed to the builder unchanged. This is the only method
     * whose model depends on an argument besides pageType.
     */
    fun createHelpSetupPageModel(pageType: SetupPageType, kbArticleUrl: String?): SetupPageModel {
        val model = SetupPageModel.Builder(pageType, SetupHelpFragment::class.java)
            .setTitle(resources.getString(RString.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_having_trouble))
            .setKbArticleUrl(kbArticleUrl)
            .create()
        return model
    }

    /**
     * Opens CameraPositioningFinishingSetupFragment, so pressing its button first sends the
     * setup-active call and only then takes the base next step. The button text is uppercased with
     * the default locale.
     */
    fun createPlaceCameraSetupPageModel(pageType: SetupPageType): SetupPageModel {
        val model = SetupPageModel.Builder(pageType, CameraPositioningFinishingSetupFragment::class.java)
            .setTitle(resources.getString(RString.cam_setup_tittle_position_arlo_camera))
            .setDescription(resources.getString(RString.cam_setup_info_find_location_for_camera))
            .setContentDescription(resources.getString(R.string.auto_position_device))
            .setHelpVisible(true)
            .setButtonText(resources.getString(RString.activity_continue).uppercase(Locale.getDefault()))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
        return model
    }

    companion object {
        /**
         * Shared timing base in milliseconds. It is the carousel's page timeout, and with 1500
         * added it is the found-device page's display time.
         */
        private const val NEXT_PAGE_TIMEOUT_MILLIS = 3000
    }
}
