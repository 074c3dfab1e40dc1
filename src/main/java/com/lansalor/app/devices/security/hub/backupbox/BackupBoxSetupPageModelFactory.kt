/*
 * Builds the page model for the backup box connection step of setup, taking all of its text from
 * Android string resources and pointing the page at the onboarding fragment.
 */
package com.lansalor.app.devices.security.hub.backupbox

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.devices.setup.enums.SetupPageType

class BackupBoxSetupPageModelFactory(private val resources: Resources) {
    fun createInitialBackupBoxSetupConnectionPageModel(type: SetupPageType): SetupPageModel {
        // The caller's page type passes through unchanged; title and description come from the
        // common resources module, while the content description and button labels come from the
        // app's own resources.
        return SetupPageModel.Builder(type, BackupBoxOnboardingFragment::class.java)
            .setTitle(
                resources.getString(com.lansalor.commonresources.R.string.a2314e313ed4f8443d2fadc992363ef7a)
            )
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.af29cdcb44c19bd3f94fc67cb66c3ad26))
            .setContentDescription(
                resources.getString(R.string.auto_maple_battery_box_backup_connected)
            )
            .setButtonText(resources.getString(R.string.finish))
            .setButtonContentDescription(resources.getString(R.string.auto_finish))
            .create()
    }
}
