/*
 * Top-level provider functions that read location repositories from the module provider held by
 * AppSingleton and assemble interactors from them. Repositories are taken from the modules the
 * provider holds, while each interactor function constructs a new interactor every time it is
 * called.
 */
package com.lansalor.app.locations

import com.lansalor.app.alarm.provideEmergencyAlarmStateRepository
import com.lansalor.app.utils.AppSingleton
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor

/**
 * Shortcut to the repository held by the user locations module.
 */
internal fun provideUserLocationsRepository(): UserLocationsRepository {
    return provideUserLocationsModule().userLocationsRepository
}

internal fun provideUserLocationsModule(): UserLocationsModule {
    return AppSingleton.getInstance().moduleProvider.userLocationsModule
}

internal fun provideCurrentSelectedLocationIdRepository(): CurrentSelectedLocationIdRepository {
    return AppSingleton.getInstance().moduleProvider.currentSelectedLocationIdModule.currentSelectedLocationIdRepository
}

/**
 * Both repositories come from the same AppSingleton module provider.
 */
internal fun provideGetCurrentSelectedUserLocationFromCacheInteractor(): GetCurrentSelectedUserLocationFromCacheInteractor {
    return GetCurrentSelectedUserLocationFromCacheInteractor(
        currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository(),
        userLocationsRepository = provideUserLocationsRepository()
    )
}

/**
 * Pairs the emergency alarm state repository with the user locations repository.
 */
internal fun provideGetAlarmsForLocationInteractor(): GetAlarmsForLocationInteractor {
    return GetAlarmsForLocationInteractor(
        repository = provideEmergencyAlarmStateRepository(),
        userLocationsRepository = provideUserLocationsRepository(),
    )
}

internal fun provideGetSelectedLocationIdInteractor(): GetCurrentSelectedLocationIdInteractor {
    return GetCurrentSelectedLocationIdInteractor(
        currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository(),
    )
}
