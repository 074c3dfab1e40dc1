package com.lansalor.app.setup.flow

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * The "device activated" page shown once after setup. It passes on the account client flow of the
 * flow before it, so the subscription steps that follow still get it.
 */
class FinishSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private val accountClientFlow: AccountClientFlow?
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    /**
     * Returns null because finishing setup is not tied to any one product type.
     */
    override fun getProductType(): ProductType? = null

    override fun getAccountClientFlow(): AccountClientFlow? = accountClientFlow

    /**
     * Back navigation is off so the user cannot return into a setup that has already been activated.
     */
    override fun getInitialSetupPageModel(): SetupPageModel =
        SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.setup_cam_title_arlo_cam_activated))
            .setImageResourceId(R.drawable.img_onboarding_confirm)
            .setBackNavigationAvailable(false)
            .setButtonText(resources.getString(R.string.activity_finish))
            .create()
}
