/*
 * Connects the component's Dependencies to the inverse component. Each value is fetched from
 * BLEInverseComponentHolder when Dagger asks for it, and nothing is cached in this class.
 */
package com.lansalor.ble.di.dependencies

import android.content.Context
import com.lansalor.ble.di.component.BLEPublicAPIComponentInternal
import com.lansalor.ble.di.inverse.BLEInverseComponentHolder
import com.lansalor.networking.configuration.NetworkClientConfiguration

internal class DependenciesImpl : BLEPublicAPIComponentInternal.Dependencies {

    /**
     * Each call reads BLEInverseComponentHolder.get(), so the inverse holder needs its data first.
     */
    override fun provideNetworkClientConfiguration(): NetworkClientConfiguration =
        BLEInverseComponentHolder.get().provideNetworkConfiguration()

    override fun provideApplicationContext(): Context =
        BLEInverseComponentHolder.get().provideApplicationContext()
}
