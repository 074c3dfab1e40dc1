/*
 * Declares the E911, emergency-response set-up and 911-settings set-up routers that
 * EmergencyModule holds. EmergencyResponseUiComponentInternal.Dependencies declares the same three
 * router types.
 */
package com.lansalor.ui.di

import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

@Deprecated(message = "Use [EmergencyResponseUIPublicComponent]")
interface EmergencyDependencies {
    val e911Router: E911Router
    val startEmergencyResponseSetUpRouter: StartEmergencyResponseSetUpRouter
    val startSetUp911SettingsRouter: StartSetUp911SettingsRouter
}
