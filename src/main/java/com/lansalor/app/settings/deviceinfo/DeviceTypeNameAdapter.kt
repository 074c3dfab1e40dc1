package com.lansalor.app.settings.deviceinfo

import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice

/**
 * The product type shown on a device's info row and card: the device's model id, or an empty
 * text when the device has none.
 */
object DeviceTypeNameAdapter : Adapter<ArloSmartDevice, String> {
    override fun convert(input: ArloSmartDevice): String = input.modelId ?: ""
}
