/*
 * Builds the page model for choosing which doorbell to pair with a chime. The page uses
 * ChimeDoorbellPairingFragment and has a continue button plus a secondary action for adding a new
 * doorbell.
 */
package com.lansalor.app.setup.bellchime.pairing

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.pairing.ChimeDoorbellPairingFragment
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Keeps no state besides the Resources, so each call builds a new page model.
 */
class ChimeDoorbellPairingPageModelFactory(private val resources: Resources) {

    /**
     * Create the doorbell selection page with the given [type].
     */
    fun createDoorbellSelectionPage(type: SetupPageType): SetupPageModel {
        // The title, description and secondary action text come from the common resources R class,
        // while the accessibility descriptions and the continue text come from the app's own R
        // class.
        return SetupPageModel.Builder(type, ChimeDoorbellPairingFragment::class.java)
            // Title
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_select_doorbell_to_pair))
            // Description
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_select_doorbell_to_pair))
            .setContentDescription(resources.getString(R.string.auto_select_device_to_pair))
            // Primary Button
            .setButtonText(resources.getString(R.string.activity_selectCamera_btn_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            // Secondary Action Button
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_add_new_doorbell))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_add_new_device))
            // Create
            .create()
    }
}
