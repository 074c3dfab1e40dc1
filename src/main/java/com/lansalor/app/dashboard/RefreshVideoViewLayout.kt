/*
 * Turns a video view layout's refresh into a () -> Unit that can be passed around.
 */
package com.lansalor.app.dashboard

import com.lansalor.app.widget.player.record.VideoViewLayout

internal class RefreshVideoViewLayout(
    private val videoViewLayout: VideoViewLayout
) : () -> Unit {
    override fun invoke() {
        videoViewLayout.refresh()
    }
}
