package com.lansalor.migration.domain.account

/**
 * Call after migrating so that device data the SDK skipped gets refreshed.
 */
interface ReloadUserDataAfterMigrationInteractor {

    /**
     * SDK may not reload whole user data (eg. devices) automatically during migration.
     */
    suspend operator fun invoke()
}
