/*
 * Starts the ChimeV2 welcome flow when chimeV2 is picked on the product selection screen.
 * ChimeV2SoftAP is the rule declared on the flow built here, and it reads that flow's qrCodeData.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import android.content.Context
import com.lansalor.app.setup.bellchime.chimev2.ChimeV2WelcomeFlow
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.setup.enums.ProductType

class ChimeV2Welcome : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    /**
     * These managers are created for the welcome flow alone. ChimeV2SoftAP builds its own set and
     * does not reuse them.
     */
    override fun getFlow(state: SetupState): SetupFlow = ChimeV2WelcomeFlow(
        resources = state.resources,
        setupSessionModel = state.sessionModel,
        setupFlowHandler = state.flowHandler,
        wifiStateManager = WifiEnableManager(
            context = AppSingleton.getInstance() as Context,
            activityResultHandler = state.activityResultHandler
        ),
        locationStateManager = LocationStateManager(
            context = AppSingleton.getInstance() as Context,
            activityResultHandler = state.activityResultHandler,
            permissionChecker = state.permissionChecker,
        ),
    )

    /**
     * This uses strict equality, so product groups such as chimeGroup do not match. Only chimeV2
     * itself does.
     */
    override fun isTypeFit(selectedProductType: ProductType): Boolean =
        selectedProductType == ProductType.chimeV2
}
