/*
 * Decides whether setup should branch into a product intro after devices are added. getNext
 * returns a new ProductIntroFlow only when the current flow is not already that intro, educational
 * scenes are allowed, a Pro5 device is among the session's added devices, and the Pro5 intro
 * preference flag is still false. In every other case it returns null, so this rule offers no next
 * flow.
 */
package com.lansalor.app.setup.camera.pro5

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

class Pro5Intro : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Excluding ProductIntroFlow keeps the rule from offering the intro again while the intro
        // itself is running.
        if (currentFlow !is ProductIntroFlow && FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            val pro5AddedDevice = state.sessionModel.addedDevices.filterIsInstance<ArloSmartDevice>().firstOrNull { DeviceModelUtils.isPro5(it as BaseArloDeviceModule) }
            // A true isPro5IntroShown flag suppresses the intro even when a Pro5 device was added.
            return if (pro5AddedDevice != null && !PreferencesManagerProvider.getPreferencesManager().isPro5IntroShown) {
                ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
            } else {
                null
            }
        }
        return null
    }
}
