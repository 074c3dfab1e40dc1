/*
 * Supplies ScreenSizeRatioDialogFragment with a height ratio of 0.9 and a width ratio of 0.92.
 */
package com.lansalor.app.widget.dialog

import com.lansalor.ui.dialog.ScreenSizeRatioDialogFragment

class FullscreenDialogFragment : ScreenSizeRatioDialogFragment() {

    override val heightRatio: Float = 0.9f
    override val widthRatio: Float = 0.92f
}
