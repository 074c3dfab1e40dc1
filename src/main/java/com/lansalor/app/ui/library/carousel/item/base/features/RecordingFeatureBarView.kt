/*
 * Shows a recording's badges as a horizontal row of image views: a resolution badge first, then a
 * favorite heart, and both start hidden. The RecordingFeatureBar setters toggle visibility or draw
 * the resolution bitmap, and setIconColor tints every image child. onAttachedToWindow gives each
 * child the same size and spacing.
 */
package com.lansalor.app.ui.library.carousel.item.base.features

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.lansalor.app.R
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator.VIDEO_RESOLUTION
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.dimensionSize

open class RecordingFeatureBarView @JvmOverloads constructor(context: Context,
                                   protected val imageResolution: ImageView = ImageView(context))
    : LinearLayout(context), RecordingFeatureBar {

    /**
     * A single params instance is shared by every child: content width, a fixed item height, and
     * only a right margin; the other margins keep their zero defaults.
     */
    private val childLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dimensionSize(R.dimen.library_feature_bar_item_height)).apply {
        setMargins(leftMargin, topMargin, dimensionOffset(R.dimen.library_feature_bar_item_margin), bottomMargin)
    }

    private val imageFavorite = ImageView(context).apply {
        this.setImageResource(R.drawable.ic_favorite_white_with_shadow)
        visibility = View.GONE
    }

    init {
        orientation = HORIZONTAL
        addView(imageResolution)
        addView(imageFavorite)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs on each attach and overwrites whatever params the children were added with, so any
        // extra child from a subclass gets the same sizing. adjustViewBounds keeps each image's
        // aspect ratio within the fixed height.
        children.forEach {
            it.layoutParams = childLayoutParams
            if (it is ImageView) {
                it.adjustViewBounds = true
            }
        }
    }

    /**
     * The override is final so that the addView calls in init cannot dispatch to a subclass
     * override before that subclass's own fields are initialized.
     */
    final override fun addView(child: View?) {
        super.addView(child)
    }

    override fun setResolution(resolution: VIDEO_RESOLUTION?) {
        // A value of 1080 or null hides the badge, and 2K or 4K draws a white badge bitmap. Any
        // other value leaves the view as it was.
        when (resolution) {
            VIDEO_RESOLUTION.SIZE_1080, null -> {
                imageResolution.visibility = View.GONE
            }
            VIDEO_RESOLUTION.SIZE_2K, VIDEO_RESOLUTION.SIZE_4K -> {
                val bitmap = StatusBitmapCreator.createVideoResolution(context, resolution, ContextCompat.getColor(context, com.lansalor.helpcenter.R.color.arlo_white))
                imageResolution.setImageBitmap(bitmap)
                imageResolution.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    override fun setFavorite(isFavorite: Boolean) {
        imageFavorite.visibility = if (isFavorite) View.VISIBLE else View.GONE
    }

    override fun setIconColor(@ColorInt color: Int) {
        // The filter also applies to the resolution bitmap, so the white badge takes on this
        // color.
        children.forEach { if (it is ImageView) it.setColorFilter(color) }
    }
}
