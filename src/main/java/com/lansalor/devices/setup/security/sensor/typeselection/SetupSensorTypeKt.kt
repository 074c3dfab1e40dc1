/*
 * Maps a setup sensor type to an access configuration by its Garage, Window or Door group. Motion
 * and WaterLeak belong to none of these groups and yield null.
 */
@file:JvmName("SetupSensorTypeKt")

package com.lansalor.devices.setup.security.sensor.typeselection

import com.lansalor.devices.sensors.SensorAccessConfiguration

fun SetupSensorType.getSensorAccessConfiguration(): SensorAccessConfiguration? {
      return when (this) {
        is SetupSensorType.Garage -> SensorAccessConfiguration.Garage
        is SetupSensorType.Window -> SensorAccessConfiguration.Window
        is SetupSensorType.Door -> SensorAccessConfiguration.Door
        else -> {
          null
        }
      }
}
