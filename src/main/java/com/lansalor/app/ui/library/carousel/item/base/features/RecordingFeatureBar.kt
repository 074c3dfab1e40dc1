/*
 * Declares the three setters a recording's feature bar exposes: resolution badge, favorite mark
 * and icon tint.
 */
package com.lansalor.app.ui.library.carousel.item.base.features

import androidx.annotation.ColorInt
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator.VIDEO_RESOLUTION

interface RecordingFeatureBar {
    fun setResolution(resolution: VIDEO_RESOLUTION?)

    fun setFavorite(isFavorite: Boolean)

    fun setIconColor(@ColorInt color: Int)
}
