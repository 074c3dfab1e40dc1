/*
 * Builds the SetupPageModel for each step of a firmware check and update: checking, updating, up
 * to date, failed and completed. Each method starts a Builder for SetupInformationalFragment with
 * the page type the caller passes in, so the flow decides which SetupPageType each page carries.
 * The chime's display name is read once, at construction, and is put into the updating, failed and
 * completed descriptions. The up-to-date and completed pages take a timeout in milliseconds and
 * move on by themselves when it runs out. The checking and updating pages have no button and keep
 * the screen on while the flow waits.
 */
package com.lansalor.app.setup.bellchime.chimev2.update

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.commonresources.R as RStr

/**
 * Builds the informational pages for the Chime v2 firmware flow. Back is disabled on every page,
 * because the flow advances only when the controller reports a status.
 */
class ChimeV2FirmwareUpdatePageModelFactory(
    private val resources: Resources
) {

    /**
     * Used by the checking, updating and up-to-date pages; the failed and completed pages show
     * result images instead.
     */
    private val fwUpdateImageId = R.drawable.img_onboarding_lyrebird_plugged_in

    /**
     * Resolved once in the constructor, in the locale of the Resources passed in.
     */
    private val chimeName = resources.getString(R.string.chime_v2_full_name)

    /**
     * Keeps the screen on and shows the pulse animation, because the page has no button and stays
     * up until the flow replaces it.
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
     * The same as the checking page, except that the description is a format that takes the chime
     * name.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_updating_fw))
            .setDescription(resources.getString(RStr.string.a1d5203ffe8020f311ee8da215b61c223, chimeName))
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setImageResourceId(fwUpdateImageId)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Has no description and no animation. For example, a timeoutNextPageMillis of 3000 shows the
     * page for three seconds and then goes next.
     */
    fun createFirmwareUpToDateSetupPageModel(type: SetupPageType, timeoutNextPageMillis: Int): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.setup_firmware_title_arlo_device_up_to_date))
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(fwUpdateImageId)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(timeoutNextPageMillis)
            .create()
    }

    /**
     * The primary button retries and the secondary action defers the update.
     */
    fun createFirmwareUpdateFailedSetupPageModel(type: SetupPageType): SetupPageModel {
        // Unlike the other pages, this one neither keeps the screen on nor times out, because it
        // waits for the user to pick retry or later.
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_fw_update_incompleted))
            .setDescription(resources.getString(RStr.string.a4cbeac4609bcb088939a80ef24b210d3, chimeName))
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(RStr.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(RStr.string.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .create()
    }

    /**
     * Moves on after the same kind of timeout as the up-to-date page, but with the success image
     * and the chime name in the description.
     */
    fun createFirmwareUpdateCompletedSetupPageModel(type: SetupPageType, timeoutNextPageMillis: Int): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RStr.string.bs_fw_update_title_fw_update_completed))
            .setDescription(resources.getString(RStr.string.a3f1e623e61208e047fd71e057b57970f, chimeName))
            .setContentDescription(resources.getString(R.string.auto_fw_updated))
            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(timeoutNextPageMillis)
            .create()
    }
}
