package com.lansalor.app.migration.domain.device

import com.lansalor.devices.DeviceIconFactory
import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.device.DeviceIconIdFactory

class DeviceIconIdFactoryImpl(device: ArloDevice): DeviceIconIdFactory(device) {

    /**
     * The icon is looked up by model id alone; null means no icon.
     */
    override fun create(): Int? =
        DeviceIconFactory.getDeviceIconByModelId(modelId = device.modelId)
}
