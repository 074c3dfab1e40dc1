/*
 * Declares what the emergency response inverse component hands out: the migration-required
 * interactor, the selected-location repository and three routers.
 * EmergencyResponseUiInverseDaggerComponent implements it and serves each accessor from
 * EmergencyResponseUiInverseDependencies.
 */
package com.lansalor.ui.di.inverse

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

interface EmergencyResponseUiInverseComponent : BaseComponent {
    /**
     * Named differently from the dependency's isEmergencyResponseMigrationRequiredInteractor();
     * Dagger matches the two by return type.
     */
    fun isEmergencyResponseMigrationRequired(): IsEmergencyResponseMigrationRequiredInteractor
    fun currentSelectedLocationIdRepository(): CurrentSelectedLocationIdRepository
    fun e911Router(): E911Router
    fun startSetUp911SettingsRouter(): StartSetUp911SettingsRouter
    fun startDirectDispatchSetUpActivityRouter(): StartEmergencyResponseSetUpRouter
}
