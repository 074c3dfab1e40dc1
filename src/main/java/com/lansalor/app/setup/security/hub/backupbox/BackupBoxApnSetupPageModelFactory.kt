/*
 * Builds the two page models for the backup box APN screens from string and drawable resources,
 * each by filling a SetupPageModel.Builder and calling create. The SIM help page is informational
 * and offers a try-again button plus a secondary action. The edit page hosts SetupEditAPNFragment
 * with a single continue button. Both pages allow back navigation and clear the stack top.
 */
package com.lansalor.app.setup.security.hub.backupbox

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.go.SetupEditAPNFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.devices.setup.enums.SetupPageType

class BackupBoxApnSetupPageModelFactory(
    val resources: Resources
) {

    /**
     * The page type comes from the caller rather than being fixed here. Help is visible on this
     * page. The secondary action text set here is the entry point that the flow turns into the
     * edit APN page.
     */
    fun createInitialSimHelpSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(
            type,
            SetupInformationalFragment::class.java
        )
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a9ad9a1a01c37ee090937db6a22a5f4b3))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.maple_battery_box_sim_help_desc))
            .setContentDescription(resources.getString(R.string.auto_maple_battery_box_sim_help_title))
            .setHelpVisible(true)
            .setClearStackTop(true)
            .setImageResourceId(R.drawable.img_wip)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_link_try_again_later))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.a0eb5c16e0e63bf7242de692c6e8e2dbf))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_edit_apn_info))
            .create()
    }

    /**
     * Unlike the help page, this model sets no image, help flag or secondary action, so the
     * continue button is its only forward path.
     */
    fun createEditApnSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(
            type,
            SetupEditAPNFragment::class.java
        )
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a6a5abc8d989fbb7fceeb82fd534608e5))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.maple_generic_description))
            .setContentDescription(resources.getString(R.string.auto_maple_battery_box_verify_sim_title))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()
    }
}
