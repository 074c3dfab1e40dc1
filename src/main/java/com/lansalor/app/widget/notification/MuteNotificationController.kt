/*
 * Shows or hides a mute banner from a mute configuration and two flags. The init block and each
 * flag setter call refresh, which stores the configuration and posts the banner update to the
 * banner's message queue.
 */
package com.lansalor.app.widget.notification

import android.view.View
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration

class MuteNotificationController(muteConfiguration : MuteConfiguration, private val muteNotificationBanner : MuteNotificationBanner)  {

    private var muteConfiguration = muteConfiguration

    var isContainerVisible = true
        set(value) {
            field = value
            refresh(this.muteConfiguration)
        }
    var suppressed = false
        set(value) {
            field = value
            refresh(this.muteConfiguration)
        }

    init {
        refresh(this.muteConfiguration)
    }

    fun refresh(muteConfiguration : MuteConfiguration) {
        this.muteConfiguration = muteConfiguration
        muteNotificationBanner.post {
            if (muteConfiguration.isMuted())
                muteNotificationBanner.setNotificationDueDate(muteConfiguration.getFinishDate())
            // The banner shows only when the container is visible, not suppressed and muted. The
            // flags are read when the posted block runs, not when it is posted.
            muteNotificationBanner.visibility = if (isContainerVisible && !suppressed && muteConfiguration.isMuted()) View.VISIBLE else View.GONE
        }
    }
}
