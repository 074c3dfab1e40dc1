/*
 * Setup flow whose product type is fixed by a constructor argument and whose first page is an
 * upgradeToContinue page shown by InformUpgradeUX4Fragment. The other constructor arguments pass
 * straight to SetupFlow.
 */
package com.lansalor.app.setup

import android.content.res.Resources
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.InformUpgradeUX4Fragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class UpgradeSetupFlow(
    resources: Resources?,
    setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler?,
    private val productType: ProductType
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {
    override fun getProductType(): ProductType = productType

    /**
     * A new page model is built on each call rather than cached.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return SetupPageModel.Builder(SetupPageType.upgradeToContinue,
                InformUpgradeUX4Fragment::class.java).create()
    }
}
