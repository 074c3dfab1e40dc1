/*
 * Sends a finished security-sensor flow back to product selection, but only when it was entered
 * again from device selection and no sensor type was chosen.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow

class DeviceSelectionReentryFromSensorFlow : ClassBasedRule<SecuritySensorSetupFlow>(SecuritySensorSetupFlow::class) {

    /**
     * All three checks must hold: the current page is the finish page, the reentry flag is set,
     * and the session's sensor type is null. A null page model fails the first check.
     */
    override fun getNext(
        state: SetupState,
        currentFlow: SecuritySensorSetupFlow,
    ): SetupFlow? =
        if (currentFlow.currentSetupPageModel?.setupPageType == SetupPageType.finish &&
            currentFlow.isDeviceSelectionReentry && currentFlow.setupSessionModel.setupSensorType == null
        ) {
            ProductSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler)
        } else {
            // Null means this rule gives no next flow for the current state.
            null
        }
}
