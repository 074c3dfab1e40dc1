/*
 * A setup rule that runs only while a SecurityDevicePairedFlow is current and picks the child flow
 * to start next. It takes the category from the selected device, or from the flow's selected
 * category when no device is chosen. From the security selection or device selection page, it
 * resets the flow's variables and starts a multi-sensor, siren or keypad flow. Any other situation
 * yields null.
 */
package com.lansalor.app.setup.security.sensor

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryType
import com.lansalor.app.setup.security.keypad.KeypadSetupFlow
import com.lansalor.app.setup.security.siren.SecuritySirenSetupFlow
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Restricting the rule to SecurityDevicePairedFlow means getNext always receives that concrete
 * flow type.
 */
class SecuritySensorSetup : ClassBasedRule<SecurityDevicePairedFlow>(SecurityDevicePairedFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SecurityDevicePairedFlow): SetupFlow? {
        val securityHub = currentFlow.securityHub
        val currentDevice = currentFlow.selectedSecurityDevice
        // The device's own category wins over the flow's, so a chosen device decides the branch
        // even if the flow's selected category differs.
        val categoryType = currentDevice?.categoryType ?: currentFlow.selectedCategoryType

        // With no device chosen and the end flag set, the rule stops without checking which page
        // is current.
        if (currentDevice == null && currentFlow.shouldEndSecurityDeviceSetup) {
            return null
        }

        if (currentFlow.currentSetupPageModel?.setupPageType == SetupPageType.securitySelection ||
            currentFlow.currentSetupPageModel?.setupPageType == SetupPageType.securityDeviceSelection
        ) {
            // The reset runs before the category is checked, so it has already happened even when
            // the unsupported-category branch throws.
            currentFlow.resetSetupFlowVariables()

            // Example: no device chosen, selected category Keypad, current page
            // securityDeviceSelection; the result is a KeypadSetupFlow whose
            // selectedSecurityDevice is null.
            return when (categoryType) {
                SecurityCategoryType.MultiSensor -> {
                    SecuritySensorSetupFlow(
                        state.resources,
                        state.sessionModel,
                        state.flowHandler,
                        securityHub,
                        selectedSecuritySensor = currentDevice
                    )
                }
                SecurityCategoryType.Siren -> {
                    SecuritySirenSetupFlow(
                        state.resources,
                        state.sessionModel,
                        state.flowHandler,
                        securityHub,
                        selectedSecurityDevice = currentDevice
                    )
                }
                SecurityCategoryType.Keypad -> {
                    KeypadSetupFlow(
                        state.resources,
                        state.sessionModel,
                        state.flowHandler,
                        securityHub,
                        selectedSecurityDevice = currentDevice
                    )
                }
                else -> {
                    // This is also reached when both the device category and the flow's selected
                    // category are null.
                    throw IllegalStateException("Security category type not supported")
                }
            }
        }

        // Pages other than the two selection pages give no next flow from this rule.
        return null
    }
}
