/*
 * Maps a device from the device layer into the routines domain ArloDevice model. convert reads the
 * device's feature record from the shared VuezoneModel state by unique ID, then builds the trigger
 * lists from that record and takes an icon and a category from the device itself. The category is
 * chosen by a fixed priority over capability resource types and device classes.
 */
package com.lansalor.app.routines.domain.devices

import com.lansalor.app.arlosmart.FeatureModel
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings.Type.*

class ArloSmartDeviceToRoutinesDeviceAdapter : Adapter<ArloSmartDevice, ArloDevice> {

    // Throws IllegalArgumentException when the device ID, unique ID or name is null, so every
    // returned ArloDevice has all three set.
    override fun convert(input: ArloSmartDevice): ArloDevice {
        // Null when no ArloSmart model is loaded or it holds no feature record for this unique ID;
        // both trigger helpers then return empty lists.
        val featureDataValues = VuezoneModel.getArloSmart()?.features?.getModelByIdUniqueId(input.uniqueId)
        return ArloDevice(
            deviceId = DeviceId(
                input.deviceId ?: throw IllegalArgumentException("Required value was null.")
            ),
            uniqueId = input.uniqueId
                ?: throw IllegalArgumentException("Required value was null."),
            name = input.deviceName
                ?: throw IllegalArgumentException("Required value was null."),
            supportedMotionSmartObjects = input.getDeviceMotionTriggerTypes(featureDataValues),
            supportedAudioSmartObjects = input.getDeviceAudioTriggerTypes(featureDataValues),
            deviceIcon = DeviceIconFactory.getDeviceIcon(input as BaseArloDeviceModule),
            deviceType = input.toDeviceCategory()
        )
    }

    private fun ArloSmartDevice.getDeviceMotionTriggerTypes(deviceFeatures: FeatureModel?): List<MotionTriggerSettings.Type> {
        val smartFeatures = deviceFeatures?.smartFeatures
        // IS_SMART_FEATURES_SUPPORTED is false, so this branch is never taken and the result is
        // always an empty list, whatever the feature record holds.
        return if (IS_SMART_FEATURES_SUPPORTED && smartFeatures != null) {
            // With the flag on, personDetection false, vehicleDetection null and animalDetection
            // true would give [Person, Animal, Other], because a detection flag counts whenever it
            // is present, even when it is false.
            buildList {
                addIfSmartDetectionAvailable(smartFeatures.personDetection, Person)
                addIfSmartDetectionAvailable(smartFeatures.vehicleDetection, Vehicle)
                addIfSmartDetectionAvailable(smartFeatures.animalDetection, Animal)
                // Plain motion (Other) is added last, after any smart types.
                add(Other)
            }
        } else emptyList()
    }

    private fun ArloSmartDevice.getDeviceAudioTriggerTypes(featureModel: FeatureModel?): List<AudioTriggerSettings.Type> {
        return emptyList()
    }

    private fun <T> MutableList<T>.addIfSmartDetectionAvailable(smartDetection: Boolean?, item: T) {
        if (smartDetection != null) add(item)
    }

    private fun ArloSmartDevice.toDeviceCategory(): ArloDevice.DeviceCategory {
        val resourceTypes =
            getDeviceCapabilities()?.resourceTypes ?: emptySet<DeviceCapabilities.ResourceType>()
        // Checks run in this order and the first match wins, so a device reporting both
        // AudioDoorbell and Camera is UNKNOWN, and a SecurityHub that reports Sensor is SENSOR.
        // Missing capabilities give an empty set, so the class and model checks decide.
        return when {
            resourceTypes.contains(DeviceCapabilities.ResourceType.AudioDoorbell) -> ArloDevice.DeviceCategory.UNKNOWN
            resourceTypes.contains(DeviceCapabilities.ResourceType.Camera) -> ArloDevice.DeviceCategory.CAMERA
            resourceTypes.contains(DeviceCapabilities.ResourceType.Sensor) -> ArloDevice.DeviceCategory.SENSOR
            this is SecurityHub -> ArloDevice.DeviceCategory.SECURITY_HUB
            this is SecuritySirenInfo -> ArloDevice.DeviceCategory.SECURITY_SIREN
            DeviceModelUtils.isChimeV2(this as BaseArloDeviceModule) -> ArloDevice.DeviceCategory.CHIME_V2
            else -> ArloDevice.DeviceCategory.UNKNOWN
        }
    }

    companion object {

        private const val IS_SMART_FEATURES_SUPPORTED = false
    }
}
