package com.lansalor.app.di.dependencies

import com.lansalor.app.alarm.provideStartEmergencyResponseSetUpRouter
import com.lansalor.app.alarm.provideStartSetUp911SettingsRouter
import com.lansalor.app.main.emergency.e911.E911RouterImpl
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.di.EmergencyDependencies
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

/**
 * Routers come from the alarm package's provide functions, except the E911 router.
 */
@Deprecated("Use [EmergencyResponseUiInverseComponent]")
class EmergencyDependenciesImpl : EmergencyDependencies {

    /**
     * Built with the application context from AppSingleton. A new router is made on each call.
     */
    override fun getE911Router(): E911Router =
        E911RouterImpl(AppSingleton.getInstance().applicationContext)

    override fun getStartSetUp911SettingsRouter(): StartSetUp911SettingsRouter =
        provideStartSetUp911SettingsRouter()

    override fun getStartEmergencyResponseSetUpRouter(): StartEmergencyResponseSetUpRouter =
        provideStartEmergencyResponseSetUpRouter()
}
