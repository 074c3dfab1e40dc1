package com.lansalor.devices.setup.security.sensor.typeselection

/**
 * A marker interface for the kind of detection a sensor performs
 */
sealed interface BaseDetectionType
