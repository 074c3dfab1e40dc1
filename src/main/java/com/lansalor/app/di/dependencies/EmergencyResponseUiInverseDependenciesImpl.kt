/*
 * Supplies the emergency response UI module with routers, the current selected location id
 * repository, and a migration-check interactor. It exposes the same three router types as
 * EmergencyDependenciesImpl, but here both setup routers are constructed directly instead of
 * through provider functions. Each getter builds a fresh object on every read, except the
 * repository, which comes from provideCurrentSelectedLocationIdRepository. Note that the
 * StartEmergencyResponseSetUpRouter is exposed under the name
 * startDirectDispatchSetUpActivityRouter.
 */
package com.lansalor.app.di.dependencies

import com.lansalor.app.e911.interactor.IsEmergencyResponseMigrationRequiredInteractorImpl
import com.lansalor.app.e911.interactor.StartSetUp911SettingsRouterImpl
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.main.emergency.e911.E911RouterImpl
import com.lansalor.app.settings.emergencyresponse.setup.StartEmergencyResponseSetUpRouterImpl
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.ui.di.inverse.EmergencyResponseUiInverseDependencies
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

class EmergencyResponseUiInverseDependenciesImpl : EmergencyResponseUiInverseDependencies {

    override val e911Router: E911Router get() =
        E911RouterImpl(AppSingleton.getInstance().applicationContext)

    override val startDirectDispatchSetUpActivityRouter: StartEmergencyResponseSetUpRouter get() =
        StartEmergencyResponseSetUpRouterImpl()

    override val startSetUp911SettingsRouter: StartSetUp911SettingsRouter get() =
        StartSetUp911SettingsRouterImpl()

    override val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository get() =
        provideCurrentSelectedLocationIdRepository()

    /**
     * Passes VuezoneModel::getCountryCode as a function reference, not its result, so the country
     * code is not read when the interactor is created; the interactor decides when to call it.
     */
    override fun isEmergencyResponseMigrationRequiredInteractor(): IsEmergencyResponseMigrationRequiredInteractor =
        IsEmergencyResponseMigrationRequiredInteractorImpl(VuezoneModel::getCountryCode)
}
