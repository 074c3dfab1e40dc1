/*
 * Start/stop contract implemented by DefaultDevicePinger and built through DevicePingerFactory.
 */
package com.lansalor.app.communication.device.pinger

interface DevicePinger {

    fun start()

    fun stop()
}
