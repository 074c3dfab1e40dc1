/*
 * Keeps a device widget's maxWidth in line with the size of the view this listener watches. On
 * each layout change it takes the new width, or the larger of width and height when the widget's
 * video cannot rotate. It writes that value to maxWidth only when it differs, logging the change.
 */
package com.lansalor.app.main

import android.view.View

import com.lansalor.app.widget.SirenCameraContainer
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.widget.BaseDeviceWidget
import com.lansalor.logger.ArloLog

import kotlin.math.max

class FullScreenWidgetListener : View.OnLayoutChangeListener {
    var widget: BaseDeviceWidget? = null

    /**
     * False when the widget is not a SirenCameraContainer or has no video layout.
     */
    private val canRotateVideo: Boolean
        get() {
            val container: SirenCameraContainer? = widget as? SirenCameraContainer
            return container?.videoViewLayout?.canRotateVideo() ?: false
        }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        widget?.run {
            val newWidth = right - left
            val newHeight = bottom - top
            if (canRotateVideo) {
                if (newWidth != maxWidth) {
                    ArloLog.d(this@FullScreenWidgetListener.TAG, "widget with id $id changed maxWidth from $maxWidth to $newWidth")
                    maxWidth = newWidth
                }
            } else {
                // A 1080 by 1920 layout gives 1920, so the value stays the same in either
                // orientation.
                val biggerSide = max(newWidth, newHeight)
                if (biggerSide != maxWidth) {
                    ArloLog.d(this@FullScreenWidgetListener.TAG, "widget with id $id changed maxWidth from $maxWidth to $biggerSide")
                    maxWidth = biggerSide
                }
            }
        }
    }
}
