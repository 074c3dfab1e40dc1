/*
 * Extension functions fade a view fully in or out over 100 ms and return the animator so callers
 * can cancel it. Start and finish callbacks are handed to a ShowHideAnimatorListener.
 */
package com.lansalor.app.ui.library.carousel

import android.view.View
import android.view.ViewPropertyAnimator

private const val ANIMATION_DURATION_MILLIS = 100L
private const val MIN_ALPHA = 0f
private const val MAX_ALPHA = 1f

/**
 * Animates alpha from its current value to 1; the view's visibility is not changed here.
 */
fun View.animateLibraryControlShow(
       startCallback: () -> Unit = {},
       finishCallback: () -> Unit = {}
): ViewPropertyAnimator = animate()
    .alpha(MAX_ALPHA)
    .setDuration(ANIMATION_DURATION_MILLIS)
    .setListener(ShowHideAnimatorListener(startCallback, finishCallback))

fun View.animateLibraryControlHide(
       startCallback: () -> Unit = {},
       finishCallback: () -> Unit = {}
): ViewPropertyAnimator = animate()
    .alpha(MIN_ALPHA)
    .setDuration(ANIMATION_DURATION_MILLIS)
    .setListener(ShowHideAnimatorListener(startCallback, finishCallback))
