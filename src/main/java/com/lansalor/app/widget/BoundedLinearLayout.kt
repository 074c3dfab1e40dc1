/*
 * A LinearLayout whose measured width and height can be capped by the maxWidth and maxHeight
 * attributes or properties. Each measure pass shrinks the size in the incoming spec to the cap
 * while keeping the parent's mode, then lets LinearLayout measure as usual.
 */
package com.lansalor.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lansalor.app.R
import kotlin.math.min

class BoundedLinearLayout : LinearLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout, defStyle, 0)
        // Property initializers run before this body, so the attribute values read here are not
        // reset to 0; a missing attribute gives 0, meaning no limit.
        maxWidth = attributes.getDimensionPixelSize(R.styleable.BoundedLinearLayout_app_maxWidth, 0)
        maxHeight = attributes.getDimensionPixelSize(R.styleable.BoundedLinearLayout_app_maxHeight, 0)
        attributes.recycle()
    }

    /**
     * Maximum width in pixels, 0 means no limit.
     * Changing it requests a new layout pass.
     * */
    var maxWidth = 0
        set(maxWidth) {
            field = maxWidth
            requestLayout()
        }

    /**
     * Maximum height in pixels, 0 means no limit.
     * Changing it requests a new layout pass.
     * */
    var maxHeight = 0
        set(maxHeight) {
            field = maxHeight
            requestLayout()
        }

    private fun onMeasureGetMeasureSpec(measureSpec: Int, maxConstraint: Int): Int {
        val widthMeasureSpecMode = MeasureSpec.getMode(measureSpec)
        var widthMeasureSpecSize = MeasureSpec.getSize(measureSpec)
        if (maxConstraint != 0) {
            // Only the size is capped and the mode is kept, so an EXACTLY 1080 spec with a cap of
            // 600 becomes EXACTLY 600.
            widthMeasureSpecSize = min(maxConstraint, widthMeasureSpecSize)
        }
        return MeasureSpec.makeMeasureSpec(widthMeasureSpecSize, widthMeasureSpecMode)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            onMeasureGetMeasureSpec(widthMeasureSpec, maxWidth),
            onMeasureGetMeasureSpec(heightMeasureSpec, maxHeight)
        )
    }
}
