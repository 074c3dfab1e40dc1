package com.lansalor.devices.setup.security.sensor.typeselection

/**
 * A [BaseDetectionType] that detects opening or closing.
 */
interface OpenCloseDetection : BaseDetectionType
