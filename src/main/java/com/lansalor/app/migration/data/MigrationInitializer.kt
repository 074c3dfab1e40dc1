/*
 * Wires the migration feature by building its interactors and passing them, with the router, to
 * MigrationModule.init in one call. Singletons and repositories are resolved eagerly when this
 * function runs. The lambdas postpone their lookups until MigrationModule calls them: the network
 * client configuration, the icon factory for each device, and the partner-country check. Inside
 * ApplyApp4Interactor, the routines repository is given as a function reference and the
 * user-location call-a-friend repository as a lambda. Both are looked up only when used, while the
 * legacy call-a-friend repository is read now.
 */
package com.lansalor.app.migration.data

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.migration.domain.caf.MigrateCafContactsInteractorImpl
import com.lansalor.app.migration.domain.device.GetArloDevicesInNonMigratableStateInteractor
import com.lansalor.app.migration.domain.device.GetLegacyAutomationsCapableGatewaysInteractor
import com.lansalor.app.migration.domain.device.GetMigrationEmergencyStateInteractorInteractorImpl
import com.lansalor.app.migration.domain.device.IsEmergencyResponsePresentInteractorImpl
import com.lansalor.app.migration.domain.device.DeviceIconIdFactoryImpl
import com.lansalor.app.migration.domain.user.ApplyApp4Interactor
import com.lansalor.app.migration.domain.user.IsMigrationHasWarningsInteractorImpl
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.service.partner.PartnerPlansUtils
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.migration.data.MigrationModule
import com.lansalor.migration.ui.MigrationRouter
import com.lansalor.routines.data.RoutinesModule

fun initializeMigrationModule(migrationRouter: MigrationRouter) {
    // Apart from those inside ApplyApp4Interactor, the arguments are positional, so their order
    // must match the parameter order of MigrationModule.init.
    MigrationModule.init(
        GetArloDevicesInNonMigratableStateInteractor(DeviceUtils.getInstance()),
        ApplyApp4Interactor(
            servicePlanRepository = provideServicePlanRepository(),
            userLocationsRepository = provideUserLocationsRepository(),
            routinesDocumentsRepositoryProvider = RoutinesModule::getRoutinesDocumentsRepository,
            currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository(),
            migrateCAFContactsInteractor = MigrateCafContactsInteractorImpl(
                legacyCafRepository = EmergencyApiModule.dependencies.callAFriendContactsRepository,
                userLocationCafRepository = { EmergencyApiModule.dependencies.getUserLocationCallAFriendContactsRepository() }
            )
        ),
        IsMigrationHasWarningsInteractorImpl(
            ArloAutomationConfig.getInstance(),
            DeviceUtils.getInstance()
        ),
        GetMigrationEmergencyStateInteractorInteractorImpl(
            getEmergencyResponseStateInteractor = EmergencyApiModule.dependencies.getEmergencyResponseStateInteractor,
        ),
        IsEmergencyResponsePresentInteractorImpl(),
        { AppSingleton.getInstance().moduleProvider.httpModule.baseNetworkClientConfiguration },
        { device -> DeviceIconIdFactoryImpl(device) },
        migrationRouter,
        GetLegacyAutomationsCapableGatewaysInteractor(),
        {
            // The result is true when the partner check passes or the user's country code is in
            // the account's country list. It is computed again each time MigrationModule calls the
            // lambda, so it follows later changes to the account or the country.
            PartnerPlansUtils.isPartnerVerisure() ||
                CommonAccountManager.getInstance().verisureCountriesList.contains(VuezoneModel.getCountryCode())
        }
    )
}
