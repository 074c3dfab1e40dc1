package com.lansalor.app.utils

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.devices.DeviceUtils

/**
 * Restores the data cached in the database for userId (devices, service plan, Arlo Smart,
 * camera properties, quick stream modes, emergency locations) into the in-memory models. Each
 * restore logs its own failures, so one missing or broken entry does not stop the others.
 */
class RestoreApplicationDataInteractor(
    @Suppress("unused") private val appSingleton: AppSingleton,
    private val databaseModelController: DatabaseModelController,
    private val userId: String?
) : SuspendInteractor<Unit> {

    override suspend fun invoke() {
        // Nothing is cached without a known user.
        if (userId == null) return
        RestoreDevicesInteractor(DeviceUtils.getInstance(), databaseModelController)()
        databaseModelController.restoreServicePlan()
        databaseModelController.restoreArloSmart()
        databaseModelController.restoreCamerasProperties()
        databaseModelController.restoreQuickStreamModes(userId)
        databaseModelController.restoreEmergencyLocations()
    }
}
