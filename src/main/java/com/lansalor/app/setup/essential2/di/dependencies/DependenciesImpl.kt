package com.lansalor.app.setup.essential2.di.dependencies

import com.lansalor.app.setup.essential2.di.component.BLEUiInternalComponent
import com.lansalor.ble.di.component.BLEPublicAPIComponentHolder
import com.lansalor.ble.manager.BLEDeviceManager

internal class DependenciesImpl : BLEUiInternalComponent.Dependencies {

    /**
     * Taken from the BLE module's public component on every read.
     */
    override val bleDeviceManager: BLEDeviceManager
        get() = BLEPublicAPIComponentHolder.get().provideBLEDeviceManager()
}
