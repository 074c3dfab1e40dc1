/*
 * Supplies the transactional logging component's external dependencies by reading from two global
 * holders. Realm and network configuration come from the inverse component holder and the Context
 * from the application component holder. The getters do no caching, so every access queries the
 * holder again.
 */
package com.lansalor.transactionallog.di

import android.content.Context
import com.lansalor.commondi.component.app.ApplicationComponentHolder
import com.lansalor.networking.configuration.NetworkClientConfiguration
import io.realm.Realm

internal class DependenciesImpl : TransactionalLoggingDaggerComponent.Dependencies {

    override val realm: Realm
        get() = TransactionalLoggingInverseComponentHolder.get().provideRealm()

    override val applicationContext: Context
        get() = ApplicationComponentHolder.get().applicationContext()

    override val networkConfiguration: NetworkClientConfiguration
        get() = TransactionalLoggingInverseComponentHolder.get().provideNetworkClientConfiguration()
}
