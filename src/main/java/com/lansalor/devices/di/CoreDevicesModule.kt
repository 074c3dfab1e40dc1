package com.lansalor.devices.di

/**
 * Holds the objects the devices module gets from its host app. The app calls [init] once, when
 * it starts, before any class of this module reads [dependencies].
 */
object CoreDevicesModule {

    lateinit var dependencies: CoreDevicesDependencies
        private set

    fun init(dependencies: CoreDevicesDependencies) {
        this.dependencies = dependencies
    }
}
