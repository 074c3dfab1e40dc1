package com.lansalor.migration.domain.device

/**
 * An empty list means no device is expected to stop responding after migration.
 */
interface GetArloDevicesThatWillNotWorkAfterAccountMigration {

    /**
     * This method checks if there are any not responsive (theoretical not working) devices after
     * successful migration.
     */
    suspend operator fun invoke(): List<ArloDevice>
}
