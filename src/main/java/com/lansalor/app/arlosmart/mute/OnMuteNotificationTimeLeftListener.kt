package com.lansalor.app.arlosmart.mute

import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration

/**
 * Callback for time-left updates; the configuration argument may be null.
 */
interface OnMuteNotificationTimeLeftListener {
    fun onMuteNotificationTimeLeftChange(configuration: MuteConfiguration?, millisLeft: Long)
}
