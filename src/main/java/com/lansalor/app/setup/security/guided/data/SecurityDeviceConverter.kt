/*
 * Turns either a smart device or a paired-device record into a SecurityDevice. Both public methods
 * check the ids and then hand off to one shared builder, which maps the model id to a category.
 */
package com.lansalor.app.setup.security.guided.data

import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryType
import com.lansalor.app.setup.security.guided.data.paired.PairedDevice
import com.lansalor.devices.ArloSmartDevice

class SecurityDeviceConverter {

    /**
     * Throws IllegalArgumentException if deviceId or modelId is null, and the result is always
     * marked as unpaired.
     */
    fun convert(device: ArloSmartDevice, onboardState: SecurityDeviceOnboardState): SecurityDevice {
        val id = requireNotNull(device.deviceId)
        val model = requireNotNull(device.modelId)
        return build(
            deviceId = id, modelId = model, parentId = device.parentId, deviceName = device.deviceName,
            onboardState = onboardState, isPaired = false
        )
    }

    fun convertPairedDevice(pairedDevice: PairedDevice, onboardState: SecurityDeviceOnboardState): SecurityDevice {
        val deviceId = requireNotNull(pairedDevice.deviceId)
        val modelId = requireNotNull(pairedDevice.modelId)
        // The name is kept only when the device is already onboarded, so an unonboarded device
        // named Hall gets null.
        return build(
            deviceId = deviceId, modelId = modelId, parentId = pairedDevice.parentId,
            deviceName = if (!pairedDevice.isOnboarded || pairedDevice.deviceName == null) null else pairedDevice.deviceName,
            onboardState = onboardState, isPaired = true
        )
    }

    private fun build(
        deviceId: String, modelId: String, parentId: String?, deviceName: String?,
        onboardState: SecurityDeviceOnboardState, isPaired: Boolean
    ): SecurityDevice {
        // Only three model ids are accepted. Any other value, such as an empty string, throws
        // IllegalStateException, so the conversion fails for every other model.
        val type = when (modelId) {
            "KB1001" -> SecurityCategoryType.Keypad
            "MS1001" -> SecurityCategoryType.MultiSensor
            "SLB1001" -> SecurityCategoryType.Siren
            else -> throw IllegalStateException("Device type is not supported for Security Device conversion")
        }
        return SecurityDevice(onboardState, deviceName, deviceId, modelId, type, parentId, isPaired)
    }

}
