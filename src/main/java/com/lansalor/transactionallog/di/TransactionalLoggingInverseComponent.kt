package com.lansalor.transactionallog.di

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.networking.configuration.NetworkClientConfiguration
import io.realm.Realm

/**
 * Exposes the values passed in through TransactionalLoggingInverseDependencies to the feature.
 */
interface TransactionalLoggingInverseComponent : BaseComponent {
    fun provideNetworkClientConfiguration(): NetworkClientConfiguration
    fun provideRealm(): Realm
}
