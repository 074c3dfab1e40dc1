/*
 * Supplies the transactional log module with the app's shared network client configuration and
 * Realm database. Each call reads them again from the app singleton's module provider; nothing is
 * cached here.
 */
package com.lansalor.app.logger.transaction

import com.lansalor.app.utils.AppSingleton
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.transactionallog.di.TransactionalLoggingInverseDependencies

import io.realm.Realm

class InverseTransactionalLoggingDependenciesImpl : TransactionalLoggingInverseDependencies {

    override fun getNetworkClientConfiguration(): NetworkClientConfiguration {
        return AppSingleton.instance.moduleProvider.httpModule.baseNetworkClientConfiguration
    }

    override fun getRealm(): Realm {
        return AppSingleton.instance.moduleProvider.databaseModule.realm
    }
}
