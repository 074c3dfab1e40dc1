/*
 * Answers the security onboarding fast-forward by building a hub setup flow on every call, without
 * reading any bundle data.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.app.utils.AppSingleton

class SecurityOnboarding : FastForwardRule(FastForward.SECURITY_ONBOARDING) {

    /**
     * The wiring matches the no-hub branch of the security group rule: the Wi-Fi and location
     * helpers get the application singleton as context plus the state's activity result handler,
     * and the PIN repository and connectivity monitor come from the same singleton. Each call
     * builds new helper instances.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow = SecurityHubSetupFlow(
        resources = state.resources,
        sessionModel = state.sessionModel,
        flowHandler = state.flowHandler,
        wifiEnableManager = WifiEnableManager(AppSingleton.getInstance(), state.activityResultHandler),
        locationManager = LocationStateManager(
            context = AppSingleton.getInstance(),
            activityResultHandler = state.activityResultHandler,
            permissionChecker = state.permissionChecker
        ),
        networkConnectionsManager = state.networkConnectionsManager,
        securityPinsRepository = AppSingleton.getInstance()
            .moduleProvider
            .securityPinsModule
            .securityPinsRepository,
        connectivityMonitor = AppSingleton.getInstance().connectivityMonitor
    )

}
