/*
 * A card that shows a collapsible education banner for a mode and inflates its layout into itself.
 * Clicking the expansion arrow flips the expanded flag, rotates the arrow, swaps the expanded and
 * collapsed groups under an automatic transition, and then reports the new state to the expanding
 * listener. The dismiss button forwards its clicks to a separate listener. The setters fill in the
 * icons, the description and the dismiss button's text.
 */
package com.lansalor.routines.ui.modes.education.widget

import android.content.Context
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lansalor.routines.R
import com.lansalor.routines.databinding.ModesEducationBannerViewBinding
import com.google.android.material.card.MaterialCardView

class ModesEducationBannerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0
) : MaterialCardView(context, attrs, defaultStyle) {

    /**
     * The binding is inflated with this card as the parent, so the layout's views become the
     * card's children.
     */
    private val binding = ModesEducationBannerViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This is captured right after inflation and before any setMigratedModeIcon call, so it holds
     * the layout's original arrow drawable for later restoring.
     */
    private val defaultArrowDrawable = binding.arrowIcon.drawable

    /**
     * It starts true, so the first arrow click collapses the content and rotates the arrow to -180
     * degrees.
     */
    private var expanded: Boolean = true

    private var expandingStateListener: ExpandingStateListener? = null

    private var onDismissClickListener: OnDismissClickListener? = null

    init {
        // The card is full width and wraps its height, so toggling the groups changes the card's
        // height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        radius = resources.getDimension(R.dimen.card_corner_radius)

        binding.expansionArrow.setOnClickListener {
            // The flag is flipped first, so both animation helpers and the listener see the new
            // state.
            expanded = !expanded
            animateExpansionArrow()
            expandContent()
            expandingStateListener?.invoke(expanded)
        }

        binding.dismiss.setOnClickListener {
            onDismissClickListener?.invoke()
        }
    }

    private fun expandContent() = with(binding) {
        // The transition must begin before the visibility changes so it captures the old layout
        // and animates to the new one.
        TransitionManager.beginDelayedTransition(this@ModesEducationBannerItemView, AutoTransition())
        // Exactly one of the two groups is visible at any time.
        expandedGroup.visibility = if (expanded) VISIBLE else GONE
        collapsedGroup.visibility = if (!expanded) VISIBLE else GONE
    }

    private fun animateExpansionArrow() = with(binding) {
        expansionArrow.clearAnimation()
        expansionArrow.animate()
            .rotation(if (expanded) ROTATION_ANGLE_0 else ROTATION_ANGLE_NEGATIVE_180)
            .setDuration(ANIMATION_DURATION)
            .start()
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setExpandingStateListener(listener: ExpandingStateListener) {
        this.expandingStateListener = listener
    }

    fun setOnDismissClickListener(listener: OnDismissClickListener) {
        this.onDismissClickListener = listener
    }

    fun setModeIcon(@DrawableRes icon: Int) = with(binding) {
        modeIcon.setImageResource(icon)
    }

    /**
     * A null icon clears the migrated-mode icon and restores the arrow's initial drawable.
     */
    fun setMigratedModeIcon(@DrawableRes icon: Int?) {
        with(binding) {
            icon?.let {
                migratedModeIcon.setImageResource(it)
                // With a migrated icon, the arrow also switches to the right-pointing navigation
                // drawable.
                arrowIcon.setImageResource(R.drawable.ic_navigation_arrow_right)
            } ?: run {
                migratedModeIcon.setImageDrawable(null)
                arrowIcon.setImageDrawable(defaultArrowDrawable)
            }
        }
    }

    fun setDescription(@StringRes description: Int) = with(binding) {
        this.description.text = context.getString(description)
    }

    fun setSliderPageText(sliderPageText: String) = with(binding) {
        // The dismiss button shows the supplied slider page text instead of a fixed label.
        dismiss.text = sliderPageText
    }

    /**
     * Because these are fun interfaces with an operator invoke, callers can pass lambdas and the
     * view calls them like functions.
     */
    fun interface OnDismissClickListener {
        operator fun invoke()
    }

    fun interface ExpandingStateListener {
        operator fun invoke(expanded: Boolean)
    }

    fun interface OnLearnMoreClickListener {
        operator fun invoke()
    }

    companion object {
        private const val ROTATION_ANGLE_0 = 0f
        private const val ROTATION_ANGLE_NEGATIVE_180 = -180f
        /**
         * The arrow rotation duration is given in milliseconds.
         */
        private const val ANIMATION_DURATION = 500L
    }
}
