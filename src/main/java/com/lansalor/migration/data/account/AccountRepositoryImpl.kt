/*
 * Forwards account migration to the injected data source unchanged, with no caching or mapping.
 */
package com.lansalor.migration.data.account

import com.lansalor.migration.domain.account.AccountRepository

class AccountRepositoryImpl(private val dataSource: AccountDataSource) : AccountRepository {
    override suspend fun migrateAccount(): Boolean {
        return dataSource.migrateAccount()
    }
}
