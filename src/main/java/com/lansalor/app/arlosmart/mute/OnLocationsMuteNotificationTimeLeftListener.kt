package com.lansalor.app.arlosmart.mute

import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration

/**
 * Single-method callback taking a locations mute configuration and the milliseconds left; it can
 * be passed as a lambda.
 */
fun interface OnLocationsMuteNotificationTimeLeftListener {
    fun onMuteNotificationTimeLeftChange(
        configuration: LocationsMuteConfiguration,
        millisLeft: Long,
    )
}
