/*
 * Crops a bitmap to a centred square and masks it to a circle for Glide. transform first paints an
 * opaque circle into a pooled square bitmap. It then switches the paint to SRC_IN and draws the
 * source region chosen by centeredSquare across the full output bounds.
 */
package com.lansalor.app.utils.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class CircularBitmapTransformation : BitmapTransformation() {

    companion object {
        private val TAG = CircularBitmapTransformation::class.java.simpleName
    }

    /**
     * Only the class simple name goes into the key, so every instance produces the same cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(TAG.toByteArray())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidthPx: Int,
        outHeightPx: Int
    ): Bitmap {
        // The output side is the smaller requested dimension, so 200 by 120 gives 120.
        val size = Math.min(outWidthPx, outHeightPx)

        val bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
        }

        val radius = size.toFloat() / 2
        canvas.drawCircle(radius, radius, radius, paint)

        // SRC_IN keeps source pixels only where the circle has alpha, which leaves the corners
        // transparent.
        paint.apply {
            xfermode = (PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        }

        val result = bounds(toTransform)
        val rest = centeredSquare(result)

        canvas.drawBitmap(toTransform, rest, bounds(bitmap), paint)
        return bitmap
    }

    /**
     * For a 400 by 300 source the side is 300 and the crop is (50, 0, 350, 300); halving an odd
     * side drops one pixel.
     */
    private fun centeredSquare(rect: Rect): Rect {
        val rectSide = Math.min(rect.width(), rect.height())

        return if (rect.width() == rect.height()) {
            Rect(rect)
        } else {
            Rect(
                rect.centerX() - rectSide / 2, rect.centerY() - rectSide / 2,
                rect.centerX() + rectSide / 2, rect.centerY() + rectSide / 2
            )
        }
    }

    private fun bounds(bitmap: Bitmap): Rect {
        return Rect(0, 0, bitmap.width, bitmap.height)
    }
}
