package com.lansalor.app.setup.model

import android.animation.ValueAnimator
import android.content.Context
import android.os.Vibrator
import com.lansalor.app.utils.AppSingleton
import java.io.Serializable

/**
 * Something done while a setup page's animation plays; the page model is serializable, so the
 * listener is made anew on each read and never stored.
 */
sealed class AnimationAction : Serializable {

    abstract val animationActionListener: ValueAnimator.AnimatorUpdateListener?

    /**
     * Vibrates the phone when the animation's progress enters [range] (fractions of the whole
     * animation), e.g. when a part clicks into place. With [isRepeated] false it vibrates on the
     * first pass only; otherwise on every loop of the animation.
     */
    class VibrationAnimationAction(
        private val range: Pair<Float, Float>,
        private val isRepeated: Boolean
    ) : AnimationAction() {

        override val animationActionListener: ValueAnimator.AnimatorUpdateListener
            get() = object : ValueAnimator.AnimatorUpdateListener {
                private var isInRange = false
                private var hasVibrated = false

                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val fraction = animation.animatedFraction
                    val inRange = fraction >= range.first && fraction <= range.second
                    if (inRange && !isInRange && (isRepeated || !hasVibrated)) {
                        hasVibrated = true
                        vibrate()
                    }
                    isInRange = inRange
                }
            }

        @Suppress("DEPRECATION")
        private fun vibrate() {
            val vibrator = AppSingleton.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            vibrator?.vibrate(VIBRATION_MILLIS)
        }

        private companion object {
            const val VIBRATION_MILLIS = 100L
        }
    }
}
