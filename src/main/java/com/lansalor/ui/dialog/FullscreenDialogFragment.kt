package com.lansalor.ui.dialog

/**
 * Fullscreen dialog that will be show screen like fullscreen instead of by default width of screen x height of content in case height > width.
 */
open class FullscreenDialogFragment :
    ScreenSizeRatioDialogFragment() {
    /**
     * Covers 96% of each display dimension.
     */
    override val widthRatio: Float = 0.96f
    override val heightRatio: Float = 0.96f
}
