/*
 * Builds the page models for three chime setup steps from string and image resources: doorbell
 * selection, chime test and melody selection. Each method fills one SetupPageModel.Builder for the
 * given page type. The builder gets a title, a description, an accessibility content description
 * and button texts. The pages differ in fragment class, back navigation, image and secondary
 * action.
 */
package com.lansalor.app.setup.bellchime.chimev2.pairing

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.chimev2.SetupChimeV2MelodyFragment
import com.lansalor.devices.setup.enums.SetupPageType

class ChimeV2DoorbellPairingPageModelFactory(private val resources: Resources) {

    /**
     * Uses the pairing fragment and disables back navigation. It sets no image or secondary
     * action, so continue is the only action.
     */
    fun createDoorbellSelectionPage(type: SetupPageType): SetupPageModel = SetupPageModel.Builder(type, ChimeDoorbellPairingFragment::class.java)
            .setBackNavigationAvailable(false)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_select_doorbell_to_pair))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_select_doorbell_to_pair))
            .setContentDescription(resources.getString(R.string.auto_select_device_to_pair))
            .setButtonText(resources.getString(R.string.arlo_string_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Uses the plain informational fragment with an illustration and allows back navigation. It
     * adds a secondary action for when the chime was not heard.
     */
    fun createChimeTestPage(type: SetupPageType): SetupPageModel = SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_title_test_chime))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_test_chime))
            .setContentDescription(resources.getString(R.string.auto_test_device))
            .setImageResourceId(R.drawable.img_onboarding_lyrebird_illustration_testing)
            .setButtonText(resources.getString(R.string.arlo_string_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
            .create()

    /**
     * Uses the melody fragment with a maybe-later secondary action. Back navigation is not set
     * here, so the builder's default applies.
     */
    fun createSelectMelodySetupPageModel(type: SetupPageType): SetupPageModel = SetupPageModel.Builder(type, SetupChimeV2MelodyFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_select_melody))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_select_melody))
            .setContentDescription(resources.getString(R.string.auto_adjust_volume))
            .setButtonText(resources.getString(R.string.arlo_string_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_maybe_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_ask_later))
            .create()

}
