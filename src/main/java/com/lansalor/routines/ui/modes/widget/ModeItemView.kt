/*
 * Draws one mode as a card with an icon, title, progress indicator, failure info button and
 * settings button, and switches it between idle, activating, active and failed looks. The icon
 * comes from a styled attribute read once at construction. setActivating and setSettingsVisibility
 * share two flags, so whichever runs last still keeps the settings button hidden during
 * activation. Background and stroke colors are theme attributes chosen per ModeType and resolved
 * through AttrUtil.
 */
package com.lansalor.routines.ui.modes.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import com.lansalor.routines.R
import com.lansalor.routines.databinding.ModeLayoutBinding
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.ui.utils.AttrUtil
import com.google.android.material.card.MaterialCardView

open class ModeItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0
) : MaterialCardView(context, attrs, defaultStyle) {

    /**
     * Stays 0 when the layout gives no icon attribute. It is read before initUI, which applies it
     * to the icon.
     */
    @DrawableRes
    private var iconResId = 0

    private var isActivating = false
    private var isSettingsVisible = false

    private val binding by lazy { ModeLayoutBinding.inflate(LayoutInflater.from(context), this) }

    init {
        // The TypedArray is recycled right after reading, so extractAttributes must take every
        // value it needs before that.
        context.obtainStyledAttributes(attrs, R.styleable.ModeItemView).apply {
            extractAttributes(this)
            recycle()
        }

        initUI()
    }

    private fun extractAttributes(attrs: TypedArray) {
        iconResId = attrs.getResourceId(R.styleable.ModeItemView_icon, 0)
    }

    private fun initUI() {
        with(binding) {
            icon.setImageResource(iconResId)
        }
    }

    fun setTitle(text: CharSequence) {
        with(binding) {
            title.text = text
        }
    }

    fun setOnFailInfoClick(clickAction: () -> Unit) {
        with(binding) {
            info.setOnClickListener {
                clickAction()
            }
        }
    }

    fun setOnSettingsClick(clickAction: () -> Unit) {
        with(binding) {
            settings.setOnClickListener {
                clickAction()
            }
        }
    }

    /**
     * Records the request even while activating. For example, setSettingsVisibility(true) during
     * activation keeps settings gone, and a later setActivating(false) then shows them.
     */
    fun setSettingsVisibility(isVisible: Boolean) {
        isSettingsVisible = isVisible
        with(binding) {
            settings.visibility = if (isVisible && !isActivating) VISIBLE else GONE
        }
    }

    /**
     * Also hides the failure info, so a new attempt clears an earlier setActivationFailed(true).
     * While loading, the stroke uses the active color of modeType at width 4; otherwise it is
     * white at width 0.
     */
    fun setActivating(modeType: ModeType, isActivating: Boolean) {
        this.isActivating = isActivating
        with(binding) {
            info.visibility = GONE
            progress.visibility = if (isActivating) VISIBLE else GONE
            settings.visibility = if (isSettingsVisible && !isActivating) VISIBLE else GONE
            setCardLoadingBackground(
                card = this@ModeItemView,
                colorAttr = getActiveModeBackgroundColor(modeType),
                isLoading = isActivating
            )
        }
    }

    /**
     * Sets the activated state on the icon, settings and title, and fills the card with the active
     * or inactive theme color of modeType. It does not change the progress, the stroke or either
     * flag.
     */
    fun setActive(modeType: ModeType, isActive: Boolean) {
        with(binding) {
            icon.activate(isActive)
            settings.activate(isActive)
            title.activate(isActive)
            setCardBackgroundColor(
                AttrUtil.getColorFromAttr(
                    context,
                    if (isActive) getActiveModeBackgroundColor(modeType) else getInactiveModeBackgroundColor(modeType)
                )
            )
        }
    }

    fun setActivationFailed(isFailed: Boolean) {
        with(binding) {
            info.visibility = if (isFailed) VISIBLE else GONE
        }
    }

    /**
     * Returns a theme attribute id, not a resolved color, and 0 for any type other than the three.
     */
    private fun getActiveModeBackgroundColor(modeType: ModeType): Int {
        return when (modeType) {
            ModeType.Standby -> com.lansalor.commonresources.R.attr.modesStandbyActivatedBackgroundColor
            ModeType.ArmHome -> com.lansalor.commonresources.R.attr.modesArmHomeActivatedBackgroundColor
            ModeType.ArmAway -> com.lansalor.commonresources.R.attr.modesArmAwayActivatedBackgroundColor
            else -> 0
        }
    }

    private fun getInactiveModeBackgroundColor(modeType: ModeType): Int {
        return when (modeType) {
            ModeType.Standby -> com.lansalor.commonresources.R.attr.modesStandbyBackgroundColor
            ModeType.ArmHome -> com.lansalor.commonresources.R.attr.modesArmHomeBackgroundColor
            ModeType.ArmAway -> com.lansalor.commonresources.R.attr.modesArmAwayBackgroundColor
            else -> 0
        }
    }

    private fun setCardLoadingBackground(card: MaterialCardView, colorAttr: Int, isLoading: Boolean) {
        if (isLoading) {
            card.strokeColor = AttrUtil.getColorFromAttr(card.context, colorAttr)
            card.strokeWidth = 4
        } else {
            card.strokeColor = Color.WHITE
            card.strokeWidth = 0
        }
    }

    private fun View.activate(activate: Boolean) {
        isActivated = activate
    }
}
