/*
 * Holds one SensorType in a class that implements java.io.Serializable.
 */
package com.lansalor.routines.domain.device.settings.sensors

import java.io.Serializable

class SensorTypeWrapper(val sensorType: SensorType) : Serializable
