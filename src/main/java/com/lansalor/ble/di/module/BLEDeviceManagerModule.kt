/*
 * Dagger module with a single provider that turns the configuration and context from Dependencies
 * into a BLEDeviceManagerImpl, exposed as BLEDeviceManager.
 */
package com.lansalor.ble.di.module

import android.content.Context
import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.ble.manager.BLEDeviceManagerImpl
import com.lansalor.networking.configuration.NetworkClientConfiguration
import dagger.Module
import dagger.Provides

@Module
internal class BLEDeviceManagerModule {

    /**
     * Providers in a companion object need no module instance for Dagger to call them.
     */
    companion object {
        /**
         * Unscoped: each request builds a new manager.
         */
        @Provides
        fun provideBLEDeviceManager(
            networkClientConfiguration: NetworkClientConfiguration,
            applicationContext: Context
        ): BLEDeviceManager {
            return BLEDeviceManagerImpl(networkClientConfiguration, applicationContext)
        }
    }
}
