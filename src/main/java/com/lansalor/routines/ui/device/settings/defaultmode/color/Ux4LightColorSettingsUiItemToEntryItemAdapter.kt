/*
 * Turns a ColorModeItem into a flat list of entry rows: one selectable row for the mode itself,
 * followed by one row per option. Color options become rows with a custom tinted-circle view. Beam
 * width and cycle rate options become rows that host an inflated spinner. Every row sends user
 * input back through the lambdas carried on its source item, using itemClickHandler for taps and a
 * spinner listener for selections. Views are inflated from the constructor's context each time
 * convert runs.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.databinding.RoutinesSingleColorEntryItemBinding
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter
import com.lansalor.ui.entryadapter.SpinnerModel
import com.lansalor.ui.utils.databinding.CustomEntryViewSpinnerBinding
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class Ux4LightColorSettingsUiItemToEntryItemAdapter(
    private val context: Context,
    private val itemClickHandler: EntryAdapterItemClickHandler
) : Adapter<ColorModeItem, List<Item>> {

    override fun convert(input: ColorModeItem): List<Item> =
        buildList {
            // The mode row always comes first, and the option rows follow in the same order as
            // input.options.
            add(createColorModeEntryItem(input))
            addAll(createColorModeOptionsEntryItems(input.options))
        }

    private fun createColorModeEntryItem(
        colorModeItem: ColorModeItem
    ): Item {
        // The icon only reflects the current selection; tapping the row passes the mode to the
        // action, not a new selected state.
        val iconResId = if (colorModeItem.selected) R.drawable.ic_checkcircle_icon else R.drawable.ic_radio_button_unselected
        return EntryItem().apply {
            setTitle(colorModeItem.titleText)
            setDrawableId(iconResId)
            itemClickHandler.setOnClickListener(this) {
                colorModeItem.action(colorModeItem.mode)
            }
        }
    }

    /**
     * This when is the mapped value and has no else branch, so the compiler requires it to cover
     * every ColorModeOptionItem subtype; a new subtype needs its own branch here.
     */
    private fun createColorModeOptionsEntryItems(
        options: List<ColorModeOptionItem>
    ) = options.map { option ->
        when (option) {
            is BeamWidthItem ->
                createCustomSpinnerEntryItem(
                    title = option.titleText,
                    subtitle = option.subtitleText,
                    selected = option.selectedOption,
                    options = option.options,
                    action = { index -> option.action(index) }
                )

            is ColorItem ->
                createColorEntryItem(option)

            is CycleRateItem ->
                createCustomSpinnerEntryItem(
                    title = option.titleText,
                    subtitle = option.subtitleText,
                    selected = option.selectedOption,
                    options = option.options,
                    action = { index -> option.action(index) }
                )
        }
    }

    private fun createColorEntryItem(colorItem: ColorItem) = EntryItem().apply {
        setArrowVisible(colorItem.isArrowVisible)
        itemClickHandler.setOnClickListener(this) {
            // A tap reports the item's colorIndex rather than its tint.
            colorItem.action(colorItem.colorIndex)
        }

        RoutinesSingleColorEntryItemBinding.inflate(LayoutInflater.from(context)).run {
            title.text = colorItem.titleText
            // The color text is hidden, so only the title and the tinted circle are shown.
            colorText.gone()
            colorCircle.setColorFilter(colorItem.colorTint)
            setCustomView(root)
        }
    }

    private fun createCustomSpinnerEntryItem(
        title: String,
        subtitle: String,
        selected: SpinnerModel,
        options: List<@JvmSuppressWildcards SpinnerModel>,
        action: (Int) -> Unit
    ) = EntryItem().apply {
        SpannableString(title).apply {
            // The span runs from 0 to title.length, so the whole title is drawn at the small text
            // size.
            setSpan(
                AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.arlo_text_size_small)),
                0,
                title.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setTitleSpannable(this)
        }

        CustomEntryViewSpinnerBinding.inflate(LayoutInflater.from(context)).run {
            selectedMode.text = selected.title
            listItemEntryContent.visible()
            listItemEntryContent.text = subtitle
            // This lookup uses equals and gives -1 if selected is not in options. It is computed
            // once, so later comparisons always use the initial index.
            val indexOf = options.indexOf(selected)
            // For example, with options A, B, C and selected B, indexOf is 1. A callback at
            // position 1 does nothing, and picking C calls action(2). Returning to B later does
            // not call action, because indexOf stays 1.
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    selectedMode.text = options[position].title
                    (spinner.adapter as? SpinnerArrayAdapter)?.selectedIndex = position
                    // Only a selection other than the initial one triggers the action
                    if (position != indexOf) {
                        action(position)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            spinner.adapter = SpinnerArrayAdapter(context, options.toMutableList(), indexOf)
            // The listener is attached before this call, so the callback for the initial index is
            // filtered by the check above.
            spinner.setSelection(indexOf, false)

            root.setOnClickListener {
                // A tap anywhere on the row opens the spinner's dropdown.
                spinner.performClick()
            }

            setCustomView(root)
        }
    }
}
