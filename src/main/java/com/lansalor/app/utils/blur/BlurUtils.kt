/*
 * Blurs a snapshot of one view and installs it as the background of another view, tinted by a
 * colour resolved from a theme attribute. When the view's drawing cache can be built, BlurFactory
 * captures the view directly and the background is set at once. Otherwise, a task posted to the
 * main looper measures, lays out and draws the view into a bitmap first. On that path the
 * background is set later, or never if the view measures to zero size.
 */
package com.lansalor.app.utils.blur

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import com.lansalor.app.R
import com.lansalor.ui.utils.AttrUtil

/**
 * Sets a blurred copy of [viewToBlur] as the background of [view]
 */
fun setBlurredViewAsBackground(view: View, viewToBlur: View, displayMetrics: DisplayMetrics) {

    val context = view.context
    val blurFactory = BlurFactory(context)

    viewToBlur.isDrawingCacheEnabled = true
    // Dropping any old cache makes the next drawingCache read rebuild it from the view's current
    // contents.
    viewToBlur.destroyDrawingCache()
    val drawingCache = viewToBlur.drawingCache
    // A null or recycled cache means capture cannot be used, so the manual drawing path below is
    // taken instead.
    val isViewDrawingCacheAvailable: Boolean = drawingCache != null &&
            !drawingCache.isRecycled

    if (isViewDrawingCacheAvailable) {
        view.background = blurFactory.createDrawable(viewToBlur, tintColor = AttrUtil.getColorFromAttr(context, R.attr.emergencyDialogBackgroundTintColor))
    } else {
        // No drawing cache: measure and draw the view into a bitmap on the main thread instead
        Handler(Looper.getMainLooper()).post {
            // Width is capped at the display width, and the height is left unbounded. For example,
            // on a 1080 px display, a view wanting 1200 px is measured at 1080.
            viewToBlur.measure(
                View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            // Only views never laid out are positioned, so a view already on screen keeps its
            // placement.
            if (!viewToBlur.isLaidOut) viewToBlur.layout(0, 0, viewToBlur.measuredWidth, viewToBlur.measuredHeight)
            // Bitmap.createBitmap rejects zero sizes, so the task returns and leaves the
            // background untouched.
            if (viewToBlur.measuredWidth <= 0 || viewToBlur.measuredHeight <= 0) return@post

            val bitmap = Bitmap.createBitmap(viewToBlur.measuredWidth, viewToBlur.measuredHeight, Bitmap.Config.ARGB_8888)
            viewToBlur.draw(Canvas(bitmap))

            view.background = blurFactory.createDrawable(bitmap, tintColor = AttrUtil.getColorFromAttr(context, R.attr.emergencyDialogBackgroundTintColor))
        }
    }
}
