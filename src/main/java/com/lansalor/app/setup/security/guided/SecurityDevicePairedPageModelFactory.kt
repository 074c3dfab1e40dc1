/*
 * Builds the two page models used by the paired-device setup flow. Each model opens its own
 * fragment, has back navigation enabled and takes its texts from string resources.
 */
package com.lansalor.app.setup.security.guided

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategorySelectionFragment
import com.lansalor.app.setup.security.guided.deviceselection.SecurityDeviceSelectionFragment
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.enums.SetupPageType

class SecurityDevicePairedPageModelFactory(private val resources: Resources) {


    /**
     * pageType is passed through unchanged, so the caller decides which page type the model
     * reports. The paired flow always passes securitySelection.
     */
    fun createSecurityCategorySelectionPageModel(pageType: SetupPageType, hubName: String?): SetupPageModel {
        // A null hub name falls back to a default string resource, and the result fills the title
        // and content description placeholders. The tip text always uses that default twice,
        // whatever hubName is.
        val hubNameInternal = hubName ?: resources.getString(R.string.aa433c85132a09ec5af0c8dfd0a518ee8)
        return SetupPageModel.Builder(pageType, SecurityCategorySelectionFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a390bb4a46110ac160c6e79d1dcfe1c30, hubNameInternal))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_security_device_selection_title, hubNameInternal))
            .setTipText(
                resources.getString(
                    R.string.maple_onboarding_security_device_selection_tip_text,
                    resources.getString(R.string.aa433c85132a09ec5af0c8dfd0a518ee8),
                    resources.getString(R.string.aa433c85132a09ec5af0c8dfd0a518ee8)
                )
            )
            .create()
    }

    /**
     * The list page adds a primary button and a secondary action, each with a content description.
     * In the paired flow, that secondary action returns to category selection.
     */
    fun createSecuritySecurityPairedListPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SecurityDeviceSelectionFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a5a8fe0f998008164b56e7e39bc922187))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_security_device_item_setup_title))
            .setDescription(resources.getString(R.string.maple_siren_guided_device_setup_desc))
            .setButtonText(resources.getString(R.string.ab068e712659a0fc89c03352d0d439794))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_paired_device_finish_setup))
            .setSecondaryActionText(resources.getString(R.string.ac59f8ff4da930d9aa5ea08f47bbf0be7))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_add_another_device))
            .create()
    }
}
