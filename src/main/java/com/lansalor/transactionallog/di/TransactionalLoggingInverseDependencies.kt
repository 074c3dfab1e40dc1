package com.lansalor.transactionallog.di

import com.lansalor.networking.configuration.NetworkClientConfiguration
import io.realm.Realm

/**
 * Implemented by the app; these values back TransactionalLoggingInverseComponent's provide methods.
 */
interface TransactionalLoggingInverseDependencies {
    fun getNetworkClientConfiguration(): NetworkClientConfiguration
    fun getRealm(): Realm
}
