/*
 * Deprecated implementation of EmergencyDependencies that hands the UI module its E911 and setup
 * routers. Every property is a getter without a backing field. The E911 router is constructed anew
 * with the application context from AppSingleton on each read, while the two setup routers come
 * from app-level provider functions.
 */
package com.lansalor.app.di.dependencies

import com.lansalor.app.alarm.provideStartEmergencyResponseSetUpRouter
import com.lansalor.app.alarm.provideStartSetUp911SettingsRouter
import com.lansalor.app.main.emergency.e911.E911RouterImpl
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.di.EmergencyDependencies
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

@Deprecated("Use [EmergencyResponseUiInverseComponent]")
class EmergencyDependenciesImpl : EmergencyDependencies {

    override val e911Router: E911Router get() =
        E911RouterImpl(AppSingleton.getInstance().applicationContext)

    override val startSetUp911SettingsRouter: StartSetUp911SettingsRouter get() =
        provideStartSetUp911SettingsRouter()

    override val startEmergencyResponseSetUpRouter: StartEmergencyResponseSetUpRouter get() =
        provideStartEmergencyResponseSetUpRouter()
}
