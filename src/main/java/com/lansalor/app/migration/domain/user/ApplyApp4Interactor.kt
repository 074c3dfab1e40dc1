/*
 * Reloads user data after migration. It turns on multi-location support, marks device data out of
 * sync and clears the selected location, then rebuilds user data and migrates contacts. The steps
 * run in that order within one suspend call.
 */
package com.lansalor.app.migration.domain.user

import com.lansalor.app.account.session.initializer.UserDataLoader
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.migration.domain.account.ReloadUserDataAfterMigrationInteractor
import com.lansalor.migration.domain.caf.MigrateCafContactsInteractor

class ApplyApp4Interactor(
    private val servicePlanRepository: com.lansalor.app.serviceplan.data.ServicePlanRepository,
    private val userLocationsRepository: com.lansalor.locations.data.repo.UserLocationsRepository,
    private val routinesDocumentsRepositoryProvider: () -> com.lansalor.routines.domain.documents.RoutinesDocumentsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val migrateCAFContactsInteractor: MigrateCafContactsInteractor
) : ReloadUserDataAfterMigrationInteractor {

    override suspend operator fun invoke() {
        // Once this is set, IsUserCanMigrateToApp4Interactor returns false from then on.
        VuezoneModel.setSupportsMultiLocation(true)
        DeviceUtils.getInstance().setDevicesDataOutOfSync()
        currentSelectedLocationIdRepository.clearCurrentSelectedLocationId() //clearing LocationId
        // A new loader is built on each call. It gets its location repository from
        // provideCurrentSelectedLocationIdRepository(), not from the injected
        // currentSelectedLocationIdRepository.
        UserDataLoader(
            servicePlanRepository, userLocationsRepository,
            provideCurrentSelectedLocationIdRepository(), routinesDocumentsRepositoryProvider
        ).invoke()
        // This runs only after the loader's invoke() returns.
        migrateCAFContactsInteractor()
    }
}
