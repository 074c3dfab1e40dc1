/*
 * Draws a pulsing platter ringed by three circles that grow and fade outward, and lets callers
 * recolour it and change its status texts. startAnimation builds one AnimatorSet from seven
 * endlessly repeating animators, staggered by start delay, and stopAnimation ends that set.
 * Animation begins as soon as the widget is constructed.
 */
package com.lansalor.animated_widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.example.animated_widgets.databinding.RadiatingRingsWidgetBinding

class RadiatingRingsWidget : ConstraintLayout, AnimationManager {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0)
            : super(context, attrs, defStyle, defStyleRes)

    /**
     * Passing this as parent places the inflated views inside the widget itself.
     */
    private val binding: RadiatingRingsWidgetBinding =
        RadiatingRingsWidgetBinding.inflate(LayoutInflater.from(context), this)

    // constant values as per animation
    private val RING_SCALE_XY_VALUE = 1.8f
    private val PLATTER_SCALE_VALUE = 1.1f
    private val WIDGET_ANIMATION_DURATION = 1000L
    private val RING_TWO_START_DELAY = 500L
    private val RING_THREE_START_DELAY = 1000L
    /**
     * These two holders are reused by every ring's scale animator, so all three rings grow to the
     * same 1.8 scale.
     */
    private val RING_SCALE_X_HOLDER = PropertyValuesHolder.ofFloat(View.SCALE_X, RING_SCALE_XY_VALUE)
    private val RING_SCALE_Y_HOLDER = PropertyValuesHolder.ofFloat(View.SCALE_Y, RING_SCALE_XY_VALUE)
    private var INVISBLE_ALPHA = 0f
    private var DEFAULT_START_DELAY = 0L

    // Animation Globals
    private var animatorSet: AnimatorSet? = null

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below binding and the
     * values it reads; moved higher, they would still be null or zero here.
     */
    init {
        startAnimation()
    }

    override fun startAnimation() {
        val animatorItems: MutableList<Animator> = mutableListOf()
        // Cancelling the previous set first stops a second call from leaving old animators running
        // on the same views.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()

        binding.apply {
            // start animation with platter
            val platter = ivPlatter
            setupPlatterAnimations(platter, animatorItems)

            // rings have animation with slight delay and auto fading
            val ringOne = ivRing1
            setupRingAnimations(ringOne, animatorItems)

            // Ring one starts at 0 ms, ring two at 500 ms and ring three at 1000 ms, just as ring
            // one ends its first 1000 ms cycle. Start delay applies only before the first run, so
            // this half-cycle offset holds across repeats.
            val ringTwo = ivRing2
            setupRingAnimations(ringTwo, animatorItems, RING_TWO_START_DELAY)

            val ringThree = ivRing3
            setupRingAnimations(ringThree, animatorItems, RING_THREE_START_DELAY)

            // play all animations together
            animatorSet?.playTogether(animatorItems)
            // Every animator repeats forever, so the set never finishes by itself; only
            // stopAnimation or another startAnimation halts it.
            animatorSet?.start()
        }
    }

    /**
     * Unlike the cancel() in startAnimation, end() moves each animator to its end value; the set
     * is kept until startAnimation replaces it.
     */
    override fun stopAnimation() {
        // stop the animation call
        animatorSet?.end()
    }

    // function to apply common propeties to all animations
    private fun applyWidgetAnimationProperties(animator: ObjectAnimator,
                                               repeatMode:Int = ValueAnimator.RESTART,
                                               applyEasing: Boolean = false,
                                               startDelay:Long = DEFAULT_START_DELAY) {
        animator.apply {
            this.startDelay = startDelay
            this.repeatMode = repeatMode
            if (applyEasing) this.interpolator = AccelerateDecelerateInterpolator()
            this.duration = WIDGET_ANIMATION_DURATION
            this.repeatCount = ValueAnimator.INFINITE
        }
    }

    private fun setupPlatterAnimations(view: ImageView, animatorItems: MutableList<Animator>) {
        // create propeties holders to be applied on ObjectAnimator
        val platterScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, PLATTER_SCALE_VALUE)
        val platterScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, PLATTER_SCALE_VALUE)
        // With a single target value, scaling starts from the view's current scale, so from 1.0
        // the platter grows to 1.1 and, in REVERSE mode, shrinks back, one full pulse taking 2000
        // ms.
        val scaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(view, platterScaleX, platterScaleY)

        // apply animator properties for resizing platter
        applyWidgetAnimationProperties(scaleUpAnim, repeatMode = ValueAnimator.REVERSE, applyEasing = true,
                                        startDelay = DEFAULT_START_DELAY)

        animatorItems.add(scaleUpAnim)
    }

    private fun setupRingAnimations(view: ImageView, animatorItems: MutableList<Animator>,
                                    startDelay:Long = DEFAULT_START_DELAY) {
        // create propeties holder for scale and alpha animations
        val scaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(view, RING_SCALE_X_HOLDER, RING_SCALE_Y_HOLDER)
        // Each cycle the ring grows to 1.8 while fading to alpha 0, then RESTART snaps both back
        // to their starting values.
        val fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, INVISBLE_ALPHA)

        // apply animator properties for resizing rings
        applyWidgetAnimationProperties(scaleUpAnim, applyEasing = true, startDelay = startDelay)
        animatorItems.add(scaleUpAnim)

        // apply animator properties for fading ring's outer radiating graments
        applyWidgetAnimationProperties(fadeAnim, startDelay = startDelay)
        animatorItems.add(fadeAnim)
    }

    /**
     * colorRes must be a colour resource id; it is resolved against the view's context and applied
     * as a single-colour tint.
     */
    private fun setTint(view: ImageView, colorRes: Int) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(ContextCompat.getColor(view.context, colorRes)))
    }

    // set custom tint on widget if needed
    fun setWidgetColor(colorRes: Int) {
        binding.apply {
            setTint(ivPlatter, colorRes)
            setTint(ivRing1, colorRes)
            setTint(ivRing2, colorRes)
            setTint(ivRing3, colorRes)
            // tvStatus keeps its colour; only the images and the secondary text take the tint.
            tvSecondaryStatus.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
        }
    }

    // change the status text shown inside the widget
    fun setStatusMessage(message:String) {
        binding.tvStatus.text = message
    }

    // Hide secondary message text
    fun hideSecondaryMessage() {
        // GONE also frees the text's layout space; setSecondaryMessage makes it visible again.
        binding.tvSecondaryStatus.visibility = View.GONE
    }

    // set secondary message text to be shown
    fun setSecondaryMessage(message:String) {
        binding.tvSecondaryStatus.visibility = View.VISIBLE
        binding.tvSecondaryStatus.text = message
    }
}
