/*
 * Builds the informational pages of a bridge firmware update flow: checking, update available,
 * updating, up to date, updated, check failed, update failed and device active. Every factory
 * method starts a SetupPageModel.Builder with the caller's page type and
 * SetupInformationalFragment, resolves its strings from the held Resources at call time, and
 * passes false to setBackNavigationAvailable. The methods share no state beyond resources, so
 * callers may invoke them in any order.
 */
package com.lansalor.app.setup.bridge.update

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.commonresources.R as CommonsR

/**
 * Content descriptions all come from this module's R.string.auto_* entries, while every visible
 * title, description and action text comes from the common resources aliased as CommonsR.
 */
class BridgeUpdateSetupPageModelFactory(private val resources: Resources) {

    /**
     * Page shown while the check runs: it plays the searching animation, passes true to
     * setKeepScreenOn and sets no button text.
     */
    fun createCheckFirmwareSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonsR.string.bridge_fw_update_title_checking_for_updates))
            .setDescription(resources.getString(CommonsR.string.bridge_fw_update_info_wait_till_update_found))
            .setContentDescription(resources.getString(R.string.auto_check_for_update))

            .setAnimationResourceId(R.raw.anim_searching)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()

    /**
     * It has an image but no animation resource; the illustration is positioned with
     * SetupAnimationPosition(0.5f, 0.5f), the same values the in-progress page uses, and a single
     * primary button asks to update.
     */
    fun createUpdateAvailableSetupPageModel(type: SetupPageType) =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonsR.string.bs_fw_update_title_fw_update_available))
            .setDescription(resources.getString(CommonsR.string.bridge_fw_update_info_fw_update_found))
            .setContentDescription(resources.getString(R.string.auto_update_available))

            .setImageResourceId(R.drawable.device_bridge_illustration)
            .setAnimationPosition(SetupAnimationPosition(0.5f, 0.5f))
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(CommonsR.string.setup_firmware_cta_update_firmware))
            .setButtonContentDescription(resources.getString(R.string.auto_update_fw))
            .create()

    /**
     * Combines the pulse animation with the bridge illustration. The secondary action text about
     * the blinking sequence is coloured by the theme attribute android.R.attr.textColorPrimary
     * rather than a colour value. setGoNextOnTimeout is false and no display timeout is set.
     */
    fun createUpdateInProgressSetupPageModel(type: SetupPageType) =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonsR.string.camera_state_firmware_update_light_header))
            .setDescription(resources.getString(CommonsR.string.bridge_fw_update_info_updating_five_mintues))
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setBackNavigationAvailable(false)

            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setImageResourceId(R.drawable.device_bridge_illustration)
            .setAnimationPosition(SetupAnimationPosition(0.5f, 0.5f))

            .setSecondaryActionText(resources.getString(CommonsR.string.fw_update_info_the_bridge_blinking_sequence))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_device_go_throug_several_blinking_led))
            .setGoNextOnTimeout(false)
            .setSecondaryActionTextColor(android.R.attr.textColorPrimary)
            .create()

    /**
     * This is the only page that passes true to setGoNextOnTimeout, paired with 4000 for
     * setPageDisplayTimeout. It has no description or button, just a title and the positive search
     * animation.
     */
    fun createUpToDateSetupPageModel(type: SetupPageType) =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonsR.string.setup_firmware_dialog_header))
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))

            .setAnimationResourceId(R.raw.anim_search_positive)
            .setBackNavigationAvailable(false)
            .setPageDisplayTimeout(4000)
            .setGoNextOnTimeout(true)
            .create()

    /**
     * Success page with the success image and one Continue button; unlike the other result pages
     * it has no secondary action.
     */
    fun createFirmwareUpdatedSetupPageModel(type: SetupPageType) =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonsR.string.bs_fw_update_title_fw_update_completed))
            .setContentDescription(resources.getString(R.string.auto_fw_updated))

            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(CommonsR.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Offers two exits: the primary button reuses the search-again string and the secondary action
     * offers trying later. The negative search animation takes the place of the searching one used
     * while checking.
     */
    fun createFirmwareCheckFailedSetupPageModel(type: SetupPageType) =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonsR.string.fw_update_tittle_firmware_status_not_checked))
            .setDescription(resources.getString(CommonsR.string.fw_update_info_firmware_status_could_not_check))
            .setContentDescription(resources.getString(R.string.auto_fw_update_cant_check))

            .setAnimationResourceId(R.raw.anim_search_negative)
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(CommonsR.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(
                resources.getString(
                    CommonsR.string.setup_firmware_link_try_again_later
                )
            )
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .create()

    /**
     * Shows the fail image instead of an animation. The primary button reuses the check-failed
     * page's search-again text, and the secondary action pairs a camera setup help string with a
     * need-help content description.
     */
    fun createFirmwareUpateFailedSetupPageModel(type: SetupPageType) =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonsR.string.bs_fw_update_title_fw_update_incompleted))
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)

            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(CommonsR.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(CommonsR.string.system_setup_powered_cam_label_info_camera_telling_me))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()

    /**
     * Final page: a confirmation image, a primary Continue button and a secondary action inviting
     * the user to add lights, each with its own content description.
     */
    fun createDeviceIsActiveSetupPageModel(type: SetupPageType) =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonsR.string.setup_bridge_tittle_your_arlo_bridge_now_active))
            .setContentDescription(resources.getString(R.string.auto_device_active))

            .setImageResourceId(R.drawable.img_onboarding_confirm)
            .setBackNavigationAvailable(false)
            .setSecondaryActionText(resources.getString(CommonsR.string.setup_bridge_button_start_adding_lights))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_start_adding_devices))
            .setButtonText(resources.getString(CommonsR.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
}
