/*
 * Refreshes a video view layout after a notification. If the notification's booleanValue is true,
 * it first clears the recording-in-progress flag.
 */
package com.lansalor.app.dashboard

import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.devices.communication.IBSNotification

internal class RefreshVideoViewLayoutAfterMediaUpload(
    private val notification: IBSNotification,
    private val videoViewLayout: VideoViewLayout
) : () -> Unit {
    override fun invoke() {
        // A false or null value, or a null controller, skips the reset, but the refresh still
        // runs.
        if (notification.booleanValue == true) {
            videoViewLayout.controller?.setRecordingInProgress(false)
        }

        videoViewLayout.refresh()
    }
}
