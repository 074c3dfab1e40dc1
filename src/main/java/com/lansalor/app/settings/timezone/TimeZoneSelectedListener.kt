package com.lansalor.app.settings.timezone

import com.lansalor.devices.utils.NetgearTimeZone

/**
 * Interface that delivers the event to notify time zone selection.
 */
interface TimeZoneSelectedListener {

    /**
     * Called when a user clicks a time zone.
     *
     * @param timeZone a clicked time zone.
     */
    fun onTimeZoneSelected(timeZone: NetgearTimeZone)
}
