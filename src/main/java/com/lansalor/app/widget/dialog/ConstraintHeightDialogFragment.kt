package com.lansalor.app.widget.dialog

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Dialog that is [widthAspect] of the screen wide and as tall as its content, but never taller
 * than [heightAspectConstraint] of the screen.
 */
open class ConstraintHeightDialogFragment : DialogFragment() {

    companion object {
        private const val DEFAULT_WIDTH_ASPECT = 0.9f
        private const val MAX_HEIGHT_ASPECT = 0.9f
    }

    /**
     * Part of the screen width that the dialog takes.
     */
    protected open val widthAspect: Float = DEFAULT_WIDTH_ASPECT

    /**
     * Largest part of the screen height that the dialog takes.
     */
    protected open val heightAspectConstraint: Float = MAX_HEIGHT_ASPECT

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val metrics = resources.displayMetrics
        val width = (metrics.widthPixels * widthAspect).toInt()
        val maxHeight = (metrics.heightPixels * heightAspectConstraint).toInt()
        // Measured against the largest allowed height: taller content is cut to it and scrolls.
        val decorView = window.decorView
        decorView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        )
        val height = if (decorView.measuredHeight in 1 until maxHeight) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            maxHeight
        }
        window.setLayout(width, height)
    }
}
