package com.lansalor.ble.di.component

import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.commondi.component.base.BaseComponent

/**
 * The surface other modules see through BLEPublicAPIComponentHolder.
 */
interface BLEPublicAPIComponent : BaseComponent {

    fun provideBLEDeviceManager(): BLEDeviceManager
}
