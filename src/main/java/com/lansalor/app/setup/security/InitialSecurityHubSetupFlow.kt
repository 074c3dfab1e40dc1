/*
 * Defines an introductory flow that starts a security hub setup. Its initial page is a
 * productIntroduction page shown by SetupInformationalFragment. The page gets its title,
 * description, accessibility description and start button text from string resources, plus one
 * drawable image. The InitialSecurityHubSetup rule then moves this flow on to
 * SecurityHubSetupFlow.
 */
package com.lansalor.app.setup.security

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.model.SetupSessionModel

class InitialSecurityHubSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
) : SetupFlow(
        resources,
        setupSessionModel,
        setupFlowHandler,
    ) {
    /**
     * A new page model is built on each call, reading the strings at that moment.
     */
    override fun getInitialSetupPageModel(): SetupPageModel =
        SetupPageModel.Builder(SetupPageType.productIntroduction, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.maple_onboarding_initial_hub_setup_title))
            .setContentDescription(resources.getString(R.string.auto_maple_onboarding_initial_hub_setup))
            .setDescription(resources.getString(R.string.maple_onboarding_initial_hub_setup_description))
            .setImageResourceId(R.drawable.img_wip)
            .setButtonText(resources.getString(R.string.maple_onboarding_action_start_set_up))
            .create()

    /**
     * Returns ProductType.none, so this flow does not name a product itself.
     */
    override fun getProductType(): ProductType = ProductType.none
}
