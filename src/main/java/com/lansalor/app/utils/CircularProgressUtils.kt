/*
 * Builds an already spinning CircularProgressDrawable whose radius, stroke and colour are either
 * given or taken from defaults. The defaults come from app dimension resources and the theme's
 * colorAccent. The object at the end exposes two of the overloads as Java statics.
 */
package com.lansalor.app.utils

import android.content.Context
import android.graphics.PorterDuff
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import ir.mahdi.mzip.R

/**
 * JvmOverloads generates Java overloads that drop trailing defaulted parameters, so Java callers
 * can pass only the context, the context plus a radius, and so on.
 */
@JvmOverloads
fun createProgressDrawable(
    context: Context,
    centerRadiusPx: Int = getDefaultRadius(context),
    strokeWidthPx: Int = getDefaultStrokeWidth(context),
    @ColorInt progressBarColor: Int = getDefaultColor(context)
): CircularProgressDrawable {
    return CircularProgressDrawable(context).apply {
        setCenterRadius(centerRadiusPx.toFloat())
        setStrokeWidth(strokeWidthPx.toFloat())
        // SRC mode paints the ring entirely in progressBarColor, replacing the drawable's own
        // colour scheme.
        setColorFilter(progressBarColor, PorterDuff.Mode.SRC)
        // The animation starts here, so callers get a drawable that spins as soon as it is shown.
        start()
    }
}

private fun getDefaultColor(context: Context): Int {
    val typedValue = TypedValue()
    val theme = context.theme
    // Passing true follows attribute references, so data holds the final colour value; if the
    // theme lacks the attribute, data stays 0, which is a fully transparent colour.
    theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
    return typedValue.data
}

private fun getDefaultRadius(context: Context): Int {
    // getDimensionPixelSize rounds the dimension to whole pixels, giving at least 1 for any
    // nonzero size.
    return context.resources.getDimensionPixelSize(com.lansalor.app.R.dimen.circular_progress_drawable_default_size)
}

private fun getDefaultStrokeWidth(context: Context): Int {
    return context.resources.getDimensionPixelSize(com.lansalor.app.R.dimen.circular_progress_drawable_default_stroke_width)
}

/**
 * Static forms of the functions above, for callers that write
 * `CircularProgressUtils.createProgressDrawable(context)`.
 */
object CircularProgressUtils {
    @JvmStatic
    fun createProgressDrawable(context: Context): CircularProgressDrawable =
        com.lansalor.app.utils.createProgressDrawable(context)

    @JvmStatic
    fun createProgressDrawable(context: Context, centerRadiusPx: Int, strokeWidthPx: Int): CircularProgressDrawable =
        com.lansalor.app.utils.createProgressDrawable(context, centerRadiusPx, strokeWidthPx)
}
