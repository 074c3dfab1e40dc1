/*
 * Animates a view's height open or shut over 100 ms by rewriting layoutParams.height on each
 * frame. At interpolatedTime 1.0 it applies the final state instead of a computed height.
 */
package com.lansalor.app.utils.extension.view

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

const val ANIM_DURATION = 100L
const val LOWER_INTERPOLATED_THRESHOLD = 1.0f

fun View.expand() {
    // The measured height becomes the target, and the height is set to 0 and the view made visible
    // so the growth starts from nothing.
    measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val targetHeight = measuredHeight

    layoutParams.height = 0
    visibility = View.VISIBLE

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // For a target of 200, the height is 100 at 0.5. At the end it becomes WRAP_CONTENT,
            // so later content changes still resize the view.
            layoutParams.height =
                if (interpolatedTime == LOWER_INTERPOLATED_THRESHOLD)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    (targetHeight * interpolatedTime).toInt()

            requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }

    animation.duration = ANIM_DURATION

    startAnimation(animation)
}

fun View.collapse() {
    // The start height is the last measured height, so the view should already be laid out.
    val initialHeight = measuredHeight

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == LOWER_INTERPOLATED_THRESHOLD)
                visibility = View.GONE
            else {
                // For an initial height of 200, the height is 150 at 0.25. At 1.0 the view becomes
                // GONE, and layoutParams keeps the last height it was given.
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }

    animation.duration = ANIM_DURATION

    startAnimation(animation)
}
