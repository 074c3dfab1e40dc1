/*
 * Turns a video view layout's background update into a () -> Unit that can be run later.
 */
package com.lansalor.app.dashboard

import com.lansalor.app.widget.player.record.VideoViewLayout

internal class UpdateVideoViewLayoutBackground(
    private val videoViewLayout: VideoViewLayout
) : () -> Unit {
    override fun invoke() {
        videoViewLayout.updateBackground()
    }
}
