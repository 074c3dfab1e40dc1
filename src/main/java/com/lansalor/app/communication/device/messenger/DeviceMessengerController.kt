/*
 * Contract for starting and stopping a messenger and reporting whether it is running.
 */
package com.lansalor.app.communication.device.messenger

interface DeviceMessengerController {

    val isRunning: Boolean

    suspend fun requestStart(): Boolean

    suspend fun requestStop(): Boolean
}
