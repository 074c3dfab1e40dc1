/*
 * Picks the orientation the video view's activity requests, from full-screen state, whether the
 * video can rotate, and the device type.
 */
package com.lansalor.app.utils.activity

import android.content.pm.ActivityInfo
import com.lansalor.app.widget.player.record.VideoViewLayout

object OrientationUtils {
    @JvmStatic
    fun getRequiredMobileDeviceOrientation(videoViewLayout: VideoViewLayout, isFullScreen: Boolean, isTablet: Boolean): Int =
        if (isFullScreen) {
            if (videoViewLayout.canRotateVideo()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } else {
            // Outside full screen, tablets keep the user's rotation setting and phones stay in
            // portrait.
            if (isTablet) ActivityInfo.SCREEN_ORIENTATION_USER else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
}
