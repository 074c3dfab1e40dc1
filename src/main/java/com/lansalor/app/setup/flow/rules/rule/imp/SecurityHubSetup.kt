/*
 * Selects the security hub flow when the product chosen in ProductSelectionSetupFlow is the
 * security hub. isTypeFit accepts the product type, and getFlow builds a SecurityHubSetupFlow with
 * the same constructor arguments as InitialSecurityHubSetup. A change to how the hub flow is built
 * must be made in both files.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import android.content.Context
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.app.utils.AppSingleton

class SecurityHubSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    /**
     * Only an exact match passes; every other product type, including none, returns false.
     */
    override fun isTypeFit(selectedProductType: ProductType): Boolean {
        return selectedProductType == ProductType.securityHub
    }

    /**
     * getFlow receives no product type, so it does not repeat the type check. Its Wi-Fi and
     * location managers are new instances tied to the state's activity result handler, and the
     * location manager also uses the permission checker.
     */
    override fun getFlow(state: SetupState): SetupFlow =
        SecurityHubSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            WifiEnableManager(
                AppSingleton.getInstance() as Context,
                state.activityResultHandler,
            ),
            LocationStateManager(
                AppSingleton.getInstance() as Context,
                state.activityResultHandler,
                state.permissionChecker,
            ),
            state.networkConnectionsManager,
            AppSingleton.getInstance().moduleProvider.securityPinsModule.securityPinsRepository,
            AppSingleton.getInstance().connectivityMonitor,
        )
}
