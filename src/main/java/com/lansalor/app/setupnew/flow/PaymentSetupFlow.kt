/*
 * Setup flow made of a single fullscreen payment page hosted by SetupPaymentFragment; it carries
 * an optional account flow alongside that page and reports no product type.
 */
package com.lansalor.app.setupnew.flow

import android.content.res.Resources

import com.lansalor.app.setupnew.SetupPageModel
import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.fragments.SetupPaymentFragment
import com.lansalor.app.setupnew.models.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow

class PaymentSetupFlow(resources: Resources,
                        sessionModel: SetupSessionModel,
                        setupFlowHandler: SetupFlowHandler,
                        flow: AccountClientFlow?
) : SetupFlow(resources, sessionModel, setupFlowHandler) {

    /**
     * Public read-only copy of the constructor argument, which may be null.
     */
    val accountFlow: AccountClientFlow? = flow

    override fun getInitialSetupPageModel(): SetupPageModel {
        return SetupPageModel.Builder(SetupPageType.payment, SetupPaymentFragment::class.java)
            .setFullscreen(true)
            .create()
    }

    override fun getProductType(): ProductType? = null

}
