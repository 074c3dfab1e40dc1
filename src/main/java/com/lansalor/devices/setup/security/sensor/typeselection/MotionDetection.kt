package com.lansalor.devices.setup.security.sensor.typeselection

/**
 * A [BaseDetectionType] that detects motion
 */
interface MotionDetection : BaseDetectionType
