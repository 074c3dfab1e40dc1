/*
 * Detection marker implemented by the WaterLeak setup sensor type only.
 */
package com.lansalor.app.setup.security.sensor.typeselection

internal interface WaterLeakDetection : BaseDetectionType
