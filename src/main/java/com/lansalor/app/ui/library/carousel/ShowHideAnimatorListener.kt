/*
 * Adapts animator events to two lambdas. Cancellation also runs the finish lambda, so cleanup
 * happens whether the animation completes or is interrupted.
 */
package com.lansalor.app.ui.library.carousel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class ShowHideAnimatorListener(
    val startCallback: () -> Unit,
    val finishCallback: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        startCallback()
    }

    override fun onAnimationEnd(animation: Animator) {
        finishCallback()
    }

    override fun onAnimationCancel(animation: Animator) {
        finishCallback()
    }
}
