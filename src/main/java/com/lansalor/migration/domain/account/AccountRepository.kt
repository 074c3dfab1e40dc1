package com.lansalor.migration.domain.account

/**
 * Callers get only a success flag from the SDK, never any detail about a failure.
 */
interface AccountRepository {

    /**
     * Use SDK to migrate account.
     * @return
     * - returns true if migration was successful
     * - returns false if migration failed
     */
    suspend fun migrateAccount(): Boolean
}
