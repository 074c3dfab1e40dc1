/*
 * Chooses the setup flow for the securityGroup product type in three tiers: an upgrade flow when
 * the locations feature is off, an initialization flow for a security hub already tied to the
 * user's location, or full hub setup otherwise. The hub lookup goes through an interactor fed with
 * the session's user location. The hub setup flow is wired with Wi-Fi, location and connectivity
 * helpers from the application singleton and the setup state.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.setup.UpgradeSetupFlow
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.setup.flow.GetSecurityHubsConnectedToUserLocationInteractor
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.guided.initialization.SecurityDevicePairedInitializationFlow
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.enums.ProductType

class SecurityGroupSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {

    override fun getFlow(state: SetupState): SetupFlow {
        // The hub list is fetched before any branch is tested, so the lookup runs on every call,
        // including when the locations check picks the upgrade flow.
        val securityHubs = getSecurityHubs(state.sessionModel)

        // The locations check comes first, so a disabled feature gives the upgrade flow even when
        // hubs were found.
        return when {
            UserLocationsStateUtils.isLocationsEnabled().not() -> UpgradeSetupFlow(state.resources, state.sessionModel, state.flowHandler, ProductType.securityGroup)
            // With several connected hubs only the first in the interactor's list is used; for
            // hubs [A, B], initialization starts for A.
            securityHubs.isNotEmpty() -> SecurityDevicePairedInitializationFlow(state.resources, state.sessionModel, state.flowHandler, securityHubs.first())
            else -> SecurityHubSetupFlow(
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
    }

    override fun isTypeFit(selectedProductType: ProductType): Boolean = selectedProductType == ProductType.securityGroup

    /**
     * Builds a new interactor on each call, reading the locations flag again and passing the
     * session's user location and the DeviceUtils instance.
     */
    private fun getSecurityHubs(setupSessionModel: SetupSessionModel): List<SecurityHub> = GetSecurityHubsConnectedToUserLocationInteractor(
        location = setupSessionModel.userLocation,
        deviceUtils = DeviceUtils.getInstance(),
        isLocationsFeatureEnabled = UserLocationsStateUtils.isLocationsEnabled()
    ).invoke()

}
