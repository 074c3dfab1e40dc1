package com.lansalor.devices.setup.security.sensor.typeselection

/**
 * A [BaseDetectionType] that detects water leaks.
 */
interface WaterLeakDetection : BaseDetectionType
