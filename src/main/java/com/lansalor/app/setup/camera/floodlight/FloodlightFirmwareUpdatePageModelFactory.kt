/*
 * Builds the SetupPageModel for each floodlight firmware update page: checking, updating, up to
 * date, completed and failed. Each method fills a SetupPageModel.Builder for
 * SetupInformationalFragment with strings from the app and common resource bundles. The caller
 * supplies the page type, so one page design can carry different types, as the failure page does
 * for check and upgrade failures. Formatted strings are resolved once at construction, and the
 * rest are looked up on each call. Every page turns back navigation off.
 */
package com.lansalor.app.setup.camera.floodlight

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.commonresources.R as RStr

class FloodlightFirmwareUpdatePageModelFactory(
    private val resources: Resources
) {

    /**
     * Shared by the checking, updating and up-to-date pages, while the failed and completed pages
     * use result images.
     */
    private val fwUpdateImageId = R.drawable.img_floodlight_insert_battery

    /**
     * Resolved once when the factory is built, with another string resource passed as its format
     * argument, so the Resources must be usable at construction.
     */
    private val fwUpdatingDescription =
        resources.getString(
            RStr.string.a1d5203ffe8020f311ee8da215b61c223,
            resources.getString(RStr.string.ad22adede74fabcf0619874e4262094f8)
        )
    private val fwUpdateUnnecessaryTitle =
        resources.getString(RStr.string.setup_firmware_title_arlo_device_up_to_date)


    /**
     * Uses the same format argument as the updating description above.
     */
    private val fwUpdateSucceededDescription =
        resources.getString(
            RStr.string.a3f1e623e61208e047fd71e057b57970f,
            resources.getString(RStr.string.ad22adede74fabcf0619874e4262094f8)
        )

    /**
     * The pulse animation and keep-screen-on setting hold while the controller works, and no
     * button is set because the flow advances on the controller's callback.
     */
    fun createCheckFirmwareUpdatesSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bridge_fw_update_title_checking_for_updates))
            .setDescription(resources.getString(RStr.string.bridge_fw_update_info_wait_till_update_found))
            .setContentDescription(resources.getString(R.string.auto_check_for_update))
            .setImageResourceId(fwUpdateImageId)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Has no description, and moves on by itself once timeoutNextPageMillis has passed; the flow
     * passes 3000.
     */
    fun createFirmwareUpToDateSetupPageModel(
        type: SetupPageType,
        timeoutNextPageMillis: Int
    ): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(fwUpdateUnnecessaryTitle)
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(fwUpdateImageId)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(timeoutNextPageMillis)
            .create()
    }

    /**
     * Same layout as the checking page, with the updating title and the formatted updating
     * description.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_updating_fw))
            .setDescription(fwUpdatingDescription)
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setImageResourceId(fwUpdateImageId)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * The only page with a button and secondary action text. Its description is formatted with the
     * camera label, and it shows the failure image without animation.
     */
    fun createFirmwareUpdateFailedSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_fw_update_incompleted))
            .setDescription(resources.getString(RStr.string.a4cbeac4609bcb088939a80ef24b210d3, resources.getString(RStr.string.label_camera)))
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(RStr.string.system_setup_cam_activity_button_search_again))
            .setSecondaryActionText(resources.getString(RStr.string.setup_firmware_link_try_again_later))
            .create()
    }

    /**
     * Shows the success image and the formatted success description, then advances on its own
     * after timeoutNextPageMillis, like the up-to-date page.
     */
    fun createFirmwareUpdateCompletedSetupPageModel(
        type: SetupPageType,
        timeoutNextPageMillis: Int
    ): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_fw_update_completed))
            .setDescription(fwUpdateSucceededDescription)
            .setContentDescription(resources.getString(R.string.auto_fw_updated))
            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(timeoutNextPageMillis)
            .create()
    }
}
