package com.lansalor.app.migration.domain.device

import com.lansalor.devices.getDeviceIconByModelId
import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.device.DeviceIconIdFactory

class DeviceIconIdFactoryImpl(device: ArloDevice): DeviceIconIdFactory(device) {

    /**
     * The icon is looked up by model id alone.
     */
    override fun create(): Int =
        getDeviceIconByModelId(modelId = device.modelId)
}
