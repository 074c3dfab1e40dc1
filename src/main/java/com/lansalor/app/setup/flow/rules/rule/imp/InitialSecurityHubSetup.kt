/*
 * Picks SecurityHubSetupFlow as the next flow after an InitialSecurityHubSetupFlow, without
 * checking any state. The new flow reuses the setup state's resources, session model, flow
 * handler, activity result handler, permission checker and network connections manager. It also
 * gets new Wi-Fi and location managers built on the application singleton cast to Context.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import android.content.Context
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.security.InitialSecurityHubSetupFlow
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.app.utils.AppSingleton

class InitialSecurityHubSetup : ClassBasedRule<InitialSecurityHubSetupFlow>(InitialSecurityHubSetupFlow::class) {
    /**
     * Always returns a non-null flow, so every InitialSecurityHubSetupFlow leads to the hub setup.
     */
    override fun getNext(
        state: SetupState,
        currentFlow: InitialSecurityHubSetupFlow,
    ): SetupFlow =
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
