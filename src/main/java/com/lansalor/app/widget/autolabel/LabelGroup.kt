/*
 * Lays out Label chips that share one text size, text color, background and stroke color. These
 * come from XML attributes at construction, or later from setSettings and the setters. Each
 * addLabel overload builds a Label from the current values, so a change affects only labels added
 * afterwards. The group registers itself as every added label's cross listener: a close-icon click
 * removes that label and then tells the OnRemoveLabelListener, with a position taken from the
 * label's tag.
 */
package com.lansalor.app.widget.autolabel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.logging.AppseeUtils
import com.google.android.material.chip.ChipGroup

class LabelGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ChipGroup(context, attrs, defStyleAttr), Label.OnClickCrossListener {

    /**
     * Defaults used when no attributes are read. textSize is in pixels because Label applies it
     * with COMPLEX_UNIT_PX.
     */
    private var textSize = 14
    private var textColor: Int = Color.WHITE
    private var labelBackgroundColor: Int = Color.BLACK
    private var labelStrokeColor: Int = Color.BLACK
    private var listenerOnRemoveLabel: OnRemoveLabelListener? = null
    /**
     * When true, each label added afterwards is passed to AppseeUtils.markViewAsSensitive; labels
     * already added are not changed.
     */
    private var isLabelsSensitive = false

    init {
        // Skipped in the layout editor or when there are no XML attributes, so the defaults above
        // stay.
        if (!isInEditMode && attrs != null) {
            getAttributes(attrs)
        }
    }

    private fun getAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelsView, 0, 0)

        // Each value falls back to a dimension resource or a theme color when its attribute is
        // absent. If a read throws, the error is logged: fields read before it keep their new
        // values and later ones keep the defaults. The array is recycled either way.
        try {
            textSize = typedArray.getDimensionPixelSize(
                9,
                resources.getDimensionPixelSize(R.dimen.label_title_size)
            )
            textColor =
                typedArray.getColor(
                    8,
                    AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorTertiary)
                )
            labelBackgroundColor = typedArray.getColor(
                1,
                AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorSecondary)
            )
            labelStrokeColor = typedArray.getColor(
                5,
                AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorSecondary)
            )
        } catch (e: Exception) {
            ArloLog.e(TAG, "Error while creating the view LabelGroup: ", e)
        } finally {
            typedArray.recycle()
        }
    }

    fun addLabel(textLabel: String) {
        val chip = Label(context, textLabel, textSize, textColor, labelBackgroundColor, labelStrokeColor)
        chip.setOnClickCrossListener(this)
        addView(chip, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (isLabelsSensitive) {
            AppseeUtils.markViewAsSensitive(chip)
        }
    }

    /**
     * Same as the one-argument overload, but stores associatedItem on the label; the type stays
     * null.
     */
    fun addLabel(textLabel: String, associatedItem: Any) {
        val chip = Label(
            context,
            textLabel,
            textSize,
            textColor,
            labelBackgroundColor,
            labelStrokeColor,
            associatedItem
        )
        chip.setOnClickCrossListener(this)
        addView(chip, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (isLabelsSensitive) {
            AppseeUtils.markViewAsSensitive(chip)
        }
    }

    fun addLabel(textLabel: String, associatedItem: Any, associatedType: String) {
        val chip = Label(
            context,
            textLabel,
            textSize,
            textColor,
            labelBackgroundColor,
            labelStrokeColor,
            associatedItem,
            associatedType
        )
        chip.setOnClickCrossListener(this)
        addView(chip, ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (isLabelsSensitive) {
            AppseeUtils.markViewAsSensitive(chip)
        }
    }

    /**
     * Takes resource ids, not resolved values. Each setter looks up its id, so a raw color or
     * pixel size passed here would be looked up as an id.
     */
    fun setSettings(labelGroupSettings: LabelGroupSettings) {
        setTextSize(labelGroupSettings.textSize)
        setTextColor(labelGroupSettings.textColor)
        setLabelBackgroundColor(labelGroupSettings.backgroundColor)
        setLabelStrokeColor(labelGroupSettings.strokeColor)
        isLabelsSensitive = labelGroupSettings.isLabelsSensitive
    }

    fun setTextSize(textSize: Int) {
        // Resolved to pixels and truncated, so a dimension of 14.6px becomes 14.
        this.textSize = resources.getDimension(textSize).toInt()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = ContextCompat.getColor(context, textColor)
    }

    fun setLabelBackgroundColor(color: Int) {
        labelBackgroundColor = ContextCompat.getColor(context, color)
    }

    fun setLabelStrokeColor(color: Int) {
        labelStrokeColor = ContextCompat.getColor(context, color)
    }

    fun clear() {
        // Removes the labels without calling the remove listener.
        removeAllViews()
    }

    override fun onClickCross(v: Label) {
        // The label leaves the group before the listener runs. addLabel sets no tag, so unless a
        // caller stores an Int tag the listener receives -1.
        removeView(v)
        if (v.tag is Int) {
            listenerOnRemoveLabel?.onRemoveLabel(v, v.tag as Int)
        } else {
            listenerOnRemoveLabel?.onRemoveLabel(v, -1)
        }
    }

    fun setOnRemoveLabelListener(listener: OnRemoveLabelListener) {
        listenerOnRemoveLabel = listener
    }

    interface OnRemoveLabelListener {
        fun onRemoveLabel(view: Label, position: Int)
    }

}
