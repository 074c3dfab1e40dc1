package com.lansalor.migration.domain.device

import com.lansalor.migration.domain.emergency.MigrationEmergencyState

/**
 * There are only two outcomes: offer the protect service, or hide it after a trial was used.
 */
interface GetMigrationEmergencyStateInteractor {

    /**
     * Get the migration emergency state which summarizes whether Arlo App UI should offer new protect services.
     */
    suspend operator fun invoke(): MigrationEmergencyState
}
