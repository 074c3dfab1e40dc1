package com.lansalor.app.setup.security.sensor

/**
 * Interface for handling sensor sync events
 */
interface SensorSyncCallback {
    /**
     * Called when sensor synchronization is finished
     * 
     * @param deviceId Device ID of the synchronized sensor
     * @param success Whether synchronization was successful
     */
    fun onSensorSyncFinished(deviceId: String, success: Boolean)
}
