/*
 * Dagger module that supplies DeviceUtils through getInstance() and the DeviceNotificationManager
 * object itself; the provide methods sit in a companion, so Dagger needs no module instance.
 */
package com.lansalor.devices.di.module

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager

import dagger.Module
import dagger.Provides

@Module
class DevicesModule {

    companion object {

        @Provides
        fun provideDeviceUtils(): DeviceUtils = DeviceUtils.getInstance()

        @Provides
        fun provideDeviceNotificationManager(): DeviceNotificationManager = DeviceNotificationManager
    }
}
