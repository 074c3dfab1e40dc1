/*
 * Shows the onboarding-incomplete notification only when isSetupActive is exactly true, so a false
 * or null flag hides it.
 */
package com.lansalor.app.widget.card.notification.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.widget.card.notification.DeviceCardNotificationScenario

/**
 * Device onboarding incomplete scenario.
 */
object DeviceOnboardingIncompleteScenario : DeviceCardNotificationScenario {
    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        return device.isSetupActive == true
    }
}
