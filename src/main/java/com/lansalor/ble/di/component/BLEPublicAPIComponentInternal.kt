/*
 * Dagger component behind the public BLE surface. The factory takes a Dependencies object, and the
 * configuration and application context it provides are the two inputs BLEDeviceManagerModule
 * needs to build a BLEDeviceManager.
 */
package com.lansalor.ble.di.component

import android.content.Context
import com.lansalor.ble.di.module.BLEDeviceManagerModule
import com.lansalor.networking.configuration.NetworkClientConfiguration
import dagger.Component

@Component(
    dependencies = [BLEPublicAPIComponentInternal.Dependencies::class],
    modules = [BLEDeviceManagerModule::class],
)
internal interface BLEPublicAPIComponentInternal : BLEPublicAPIComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): BLEPublicAPIComponentInternal
    }

    /**
     * Supplied as DependenciesImpl at creation.
     */
    interface Dependencies {
        /**
         * Each binding here fills one parameter of provideBLEDeviceManager in the module.
         */
        fun provideNetworkClientConfiguration(): NetworkClientConfiguration
        fun provideApplicationContext(): Context
    }
}
