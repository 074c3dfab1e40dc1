/*
 * Parses a comma-separated string of four floats into a RectF in left, top, right, bottom order.
 * It rejects a wrong value count and empty or inverted rectangles.
 */
package com.lansalor.app.smartanalytics

import android.graphics.RectF
import com.lansalor.base.function.Adapter

class SmartRegionStringToRectAdapter : Adapter<String, RectF> {

    override fun convert(input: String): RectF {
        // Spaces are stripped, and parts that fail to parse become 0f instead of throwing, so
        // "a,0,1,1" gives left 0.
        val inputValues = input
            .replace(" ", "")
            .splitToSequence(",")
            .map { runCatching { it.toFloat() }.getOrDefault(0f) }
            .toList()

        if (inputValues.size != 4) {
            throw IllegalArgumentException(
                "Invalid values count in input: $input"
            )
        }

        val resultRect = RectF(inputValues[0], inputValues[1], inputValues[2], inputValues[3])
        // The width check catches rects with negative width and height, such as (1,1,0,0), whose
        // area is a positive 1.
        if (resultRect.area() <= 0 || resultRect.width() <= 0) {
            throw IllegalArgumentException(
                "Result rectangle has invalid boundaries: $input"
            )
        }

        return resultRect
    }

    private fun RectF.area() = width() * height()
}
