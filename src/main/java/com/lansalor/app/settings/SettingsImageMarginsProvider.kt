/*
 * Applies the video settings image margins, read from dimension resources, to the given layout
 * params.
 */
package com.lansalor.app.settings

import android.content.Context
import android.view.ViewGroup
import com.lansalor.app.R

object SettingsImageMarginsProvider {
    fun getSettingsImageMargins(context: Context, marginLayout: ViewGroup.MarginLayoutParams): ViewGroup.MarginLayoutParams {
        // The values are pixel sizes from getDimensionPixelSize, passed in setMargins' left, top,
        // right, bottom order; the params are changed in place and the same instance is returned.
        marginLayout.setMargins(
            context.resources.getDimensionPixelSize(R.dimen.video_settings_image_margin_start),
            context.resources.getDimensionPixelSize(R.dimen.video_settings_image_margin_top),
            context.resources.getDimensionPixelSize(R.dimen.video_settings_image_margin_end),
            context.resources.getDimensionPixelSize(R.dimen.video_settings_image_margin_bottom)
        )
        return marginLayout
    }
}
