package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow
import com.lansalor.devices.setup.enums.SetupPageType

//For security sensors, we want user to go to the "product selection" after a security sensor
// has been set up. So this class will "force" the setup sensor flow to be closed and forward user to the product selection
class DeviceSelectionReentryFromSecurityDeviceFlow : ClassBasedRule<SecurityDeviceSetupFlow<*>>(SecurityDeviceSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SecurityDeviceSetupFlow<*>): SetupFlow? {
        // All three must hold: the finish page is showing, reentry is requested, and no sensor
        // type is still pending.
        if (currentFlow.currentSetupPageModel?.setupPageType == SetupPageType.finish
            && currentFlow.isDeviceSelectionReentry
            && currentFlow.setupSessionModel.setupSensorType == null
        ) {
            // The flag is cleared before handing off, so later passes over this flow return null
            // instead of reopening product selection.
            currentFlow.isDeviceSelectionReentry = false
            return ProductSelectionSetupFlow(
                resources = state.resources,
                sessionModel = state.sessionModel,
                flowHandler = state.flowHandler,
            )
        }
        return null
    }
}
