/*
 * Draws a detected barcode's bounding box as an unfilled rectangle on a GraphicOverlay, with a
 * 4-pixel stroke that is white by default; a null box draws nothing.
 */
package com.lansalor.app.setup.qrcode

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

class BarcodeGraphic(overlay: GraphicOverlay, private val boundingBox: Rect?, color: Int = Color.WHITE) : GraphicOverlay.Graphic(overlay) {

    companion object {
        private const val STROKE_WIDTH = 4.0f
    }

    private val rectPaint: Paint = Paint().apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH
    }

    override fun draw(canvas: Canvas) {
        if (boundingBox != null) {
            val rect = RectF(boundingBox)
            val left = translateX(rect.left)
            val right = translateX(rect.right)
            // Corners are mapped through the overlay's translateX and translateY. Using min and
            // max keeps left no greater than right even if translateX flips the horizontal axis,
            // while top and bottom keep their order.
            rect.left = min(left, right)
            rect.right = max(left, right)
            rect.top = translateY(rect.top)
            rect.bottom = translateY(rect.bottom)
            canvas.drawRect(rect, rectPaint)
        }
    }
}
