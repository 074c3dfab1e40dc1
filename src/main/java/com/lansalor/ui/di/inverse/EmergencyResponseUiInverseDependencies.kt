/*
 * Input the host supplies to build the emergency response inverse component: one repository, three
 * routers and one interactor. Dagger reads each property getter and the function as provision
 * methods, so each type should appear only once to avoid duplicate bindings.
 */
package com.lansalor.ui.di.inverse

import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

interface EmergencyResponseUiInverseDependencies {
    val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
    val e911Router: E911Router
    val startSetUp911SettingsRouter: StartSetUp911SettingsRouter
    val startDirectDispatchSetUpActivityRouter: StartEmergencyResponseSetUpRouter
    fun isEmergencyResponseMigrationRequiredInteractor(): IsEmergencyResponseMigrationRequiredInteractor
}
