/*
 * Callback through which a screen learns that device statuses changed.
 */
package com.lansalor.app.setup.bellchime.chimev2.pairing

interface DeviceStatusUpdateListener {
    fun onDeviceStatusUpdated()
}
