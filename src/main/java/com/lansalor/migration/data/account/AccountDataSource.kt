/*
 * Abstracts performing the account migration, reporting its outcome as a Boolean.
 */
package com.lansalor.migration.data.account

interface AccountDataSource {
    suspend fun migrateAccount(): Boolean
}
