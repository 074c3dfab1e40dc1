/*
 * Defines the payment step of setup as one fullscreen page shown by SetupPaymentFragment, with the
 * auto_payment string as its content description. It holds an optional AccountClientFlow that the
 * fragment reads; when that is null the fragment skips the step.
 */
package com.lansalor.app.setup.payment

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Setup flow for payment.
 */
class PaymentSetupFlow(resources: Resources, sessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler,
                       val accountFlow: AccountClientFlow?) : SetupFlow(resources, sessionModel, setupFlowHandler) {

    override fun getInitialSetupPageModel(): SetupPageModel {
        return SetupPageModel.Builder(SetupPageType.payment, SetupPaymentFragment::class.java)
                .setFullscreen(true)
                .setContentDescription(resources.getString(R.string.auto_payment))
                .create()
    }

    /**
     * Returns null because the payment step is tied to no product type.
     */
    override fun getProductType(): ProductType? {
        return null
    }

}
