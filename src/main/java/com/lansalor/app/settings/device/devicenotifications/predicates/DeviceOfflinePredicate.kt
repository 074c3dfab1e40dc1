/*
 * Decides whether a device is offline by sending it to a check for its category, with cameras
 * tried first. Each check looks up the device's own record in DeviceUtils by unique id. Cameras,
 * chimes and lights count as offline when their record reports unavailable, and gateways when
 * their connectivity status is offline. Sensors, sirens and keypads are also offline when their
 * parent reports not online. Unmatched categories yield false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.enums.ConnectionState
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

class DeviceOfflinePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return if (device.isCameraDevice) {
            isCameraOffline(device)
        } else {
            // Non-camera devices must be BaseArloDeviceModule instances, or this cast throws a
            // ClassCastException.
            val module = device as BaseArloDeviceModule
            // The categories are tried in this order and the first match decides, so a model
            // matching several categories is handled by the earliest branch.
            if (DeviceModelUtils.isBaseStation(module) || DeviceModelUtils.isBridge(module) || DeviceModelUtils.isSecurityHub(module)) {
                isGatewayDeviceOffline(device)
            } else if (DeviceModelUtils.isChime(module)) {
                isChimeDeviceOffline(device)
            } else if (DeviceModelUtils.isSecurityLight(module)) {
                isLightDeviceOffline(device)
            } else if (DeviceModelUtils.isSecuritySensor(module)) {
                isSensorDeviceOffline(device)
            } else if (DeviceModelUtils.isSecuritySiren(module)) {
                isSirenDeviceOffline(device)
            } else if(DeviceModelUtils.isSecurityKeypad(module)) {
                isKeypadDeviceOffline(device)
            } else {
                false
            }
        }
    }

    private fun isCameraOffline(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        return camera?.propertiesData?.connectionState == IBSNotification.ConnectionState.unavailable
    }

    /**
     * Base stations, bridges and security hubs share this check, which reads the gateway record's
     * connectivity status rather than a connection state.
     */
    private fun isGatewayDeviceOffline(device: ArloSmartDevice): Boolean {
        val gateway = deviceUtils.getGatewayArloSmartDeviceByUniqueId(device.uniqueId)
        return gateway?.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.offline
    }

    private fun isChimeDeviceOffline(device: ArloSmartDevice): Boolean {
        val chime = deviceUtils.getChimeByUniqueId(device.uniqueId)
        return chime?.connectionState == ConnectionState.unavailable
    }

    private fun isLightDeviceOffline(device: ArloSmartDevice): Boolean {
        val light = deviceUtils.getLightByUniqueId(device.uniqueId)
        return light?.connectionState == ConnectionState.unavailable
    }

    /**
     * Offline if the sensor module reports unavailable or the parent reports isOnline false. A
     * null parent counts as online here, so a device with no record and no parent yields false.
     */
    private fun isSensorDeviceOffline(device: ArloSmartDevice): Boolean {
        val parent = device.parent
        val sensor = deviceUtils.getSensorByUniqueId(device.uniqueId)
        return sensor?.sensorModule?.connectionState == IBSNotification.ConnectionState.unavailable || parent?.isOnline == false
    }

    private fun isSirenDeviceOffline(device: ArloSmartDevice): Boolean {
        val parent = device.parent
        val sensor = deviceUtils.getSecuritySirenByUniqueId(device.uniqueId)
        return sensor?.sensorModule?.connectionState == IBSNotification.ConnectionState.unavailable || parent?.isOnline == false
    }

    private fun isKeypadDeviceOffline(device: ArloSmartDevice): Boolean {
        val parent = device.parent
        // Keypads use the generic device lookup rather than a type-specific one, but apply the
        // same two conditions as sensors and sirens.
        val sensor = deviceUtils.getDeviceByUniqueId(device.uniqueId)
        return sensor?.sensorModule?.connectionState == IBSNotification.ConnectionState.unavailable || parent?.isOnline == false
    }
}
