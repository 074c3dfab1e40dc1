/*
 * Runs the migration PUT and reduces its response to isSuccess(); errors thrown by the call
 * propagate to the caller.
 */
package com.lansalor.migration.data.account.remote

import com.lansalor.migration.data.account.AccountDataSource

class RemoteAccountDataSource(private val accountService: MigrationService): AccountDataSource {
    override suspend fun migrateAccount(): Boolean {
        return accountService.migrateAccount().isSuccess()
    }
}
