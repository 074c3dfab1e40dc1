/*
 * Reloads the cached activity zones for the device id given at construction, using the activity
 * zones repository from the app singleton's module provider.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.interactor.ReloadActivityZonesInteractor

class ReloadActivityZonesInteractorImpl(
    private val deviceUniqueId: String?
) : ReloadActivityZonesInteractor {
    override suspend fun invoke() {
        val repository = AppSingleton.getInstance().moduleProvider.deviceZonesModule.activityZonesRepository
        repository.reloadCacheForDevice(deviceUniqueId)
    }
}
