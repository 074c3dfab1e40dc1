/*
 * Dagger component that assembles the repository and interactor modules. Its Realm, Context and
 * network configuration come from a Dependencies object passed to the factory.
 */
package com.lansalor.transactionallog.di

import android.content.Context
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.transactionallog.di.module.InteractorModule
import com.lansalor.transactionallog.di.module.RepositoryModule
import dagger.Component
import io.realm.Realm
import javax.inject.Singleton

@Component(
    modules = [
        RepositoryModule::class,
        InteractorModule::class
    ],
    dependencies = [
        TransactionalLoggingDaggerComponent.Dependencies::class
    ]
)
@Singleton
internal interface TransactionalLoggingDaggerComponent : TransactionalLoggingComponent {

    /**
     * Implemented by DependenciesImpl, whose getters read from global holders.
     */
    interface Dependencies {

        val realm: Realm

        val applicationContext: Context

        val networkConfiguration: NetworkClientConfiguration
    }

    /**
     * The factory is the only way to build the component, so Dependencies must be passed in at
     * creation.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): TransactionalLoggingDaggerComponent
    }
}
