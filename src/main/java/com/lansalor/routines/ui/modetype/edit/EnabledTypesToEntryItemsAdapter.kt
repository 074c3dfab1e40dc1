/*
 * Turns a list of modes into the rows of a mode-selection screen: a section header, one entry per
 * mode, a second header and a themed description. Each mode entry shows the mode's icon and name.
 * It also shows a check or empty-radio icon on the right, depending on whether its type is in
 * currentModes. Taps go through clickHandler to actionListener. The adapter never changes
 * currentModes, so the list must be converted again for the icons to change.
 */
package com.lansalor.routines.ui.modetype.edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

@Suppress("MagicNumber", "CustomX")
internal class EnabledTypesToEntryItemsAdapter(
    private val context: Context,
    private val currentModes: List<ModeType>,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: ItemActionListener?
) : Adapter<Any?, ArrayList<Item>> {

    /**
     * Untyped entry point required by Adapter; the input is cast to List<Mode> and handed to the
     * typed overload below.
     */
    override fun convert(input: Any?): ArrayList<Item> = convert(input as List<Mode>)

    /**
     * Output order is fixed: header, mode entries in input order, header, description. For
     * example, three modes give six items, and an empty list still gives the two headers and the
     * description.
     */
    fun convert(input: List<Mode>): ArrayList<Item> {
        val items = ArrayList<Item>()

        items.add(createCustomSectionItem(R.string.a00d23a76e43b46dae9ec7aa9dcbebb32))
        items.addAll(createModeTypesItems(input))
        items.add(createCustomSectionItem(R.string.ae4aff780812281baf688ceee77d3e4ca))

        val description = context.getString(R.string.ad9486da1be6b4b17b10589409c4a67ec)
        val descriptionItem = DescriptionItem(
            description,
            ContextCompat.getColor(
                context,
                R.color.arlo_transparent
            )
        )
        // The description text colour is read from a theme attribute, so it follows the active
        // theme.
        descriptionItem.setTitleColor(
            AttrUtil.getColorFromAttr(
                context,
                R.attr.routinesDescriptionTextColor
            )
        )
        items.add(descriptionItem)

        return items
    }

    private fun createModeTypesItems(input: List<Mode>) = input.map { mode: Mode ->
        val isChecked = currentModes.contains(mode.modeType)
        val icon = if (isChecked) {
            R.drawable.ic_checkcircle_icon
        } else {
            R.drawable.ic_radio_button_unselected
        }
        val item = EntryItem(getModeName(mode.modeType))
        item.setRightDrawable(
            ContextCompat.getDrawable(context, icon)
                ?.changeColorTint(context, com.google.android.material.R.attr.colorAccent)
        )
        item.setDrawable(
            ContextCompat.getDrawable(context, getModeIcon(mode.modeType))
                ?.changeColorTint(context, com.google.android.material.R.attr.colorAccent)
        )
        // The reported state is the opposite of the mode's membership in currentModes. With
        // currentModes = [ArmHome], tapping ArmHome reports (ArmHome, false) and tapping Standby
        // reports (Standby, true). With a null actionListener the tap does nothing.
        clickHandler.setOnClickListener(item) {
            actionListener?.onModeSelectionChanged(mode.modeType, !currentModes.contains(mode.modeType))
        }
        item
    }

    /**
     * This and getModeName are exhaustive when expressions, so a new ModeType will not compile
     * until it has a branch in each.
     */
    private fun getModeIcon(mode: ModeType) = when (mode) {
        ModeType.Standby -> R.drawable.ic_standby
        ModeType.ArmHome -> R.drawable.ic_armed_home
        ModeType.ArmAway -> R.drawable.ic_armed_away
    }

    private fun getModeName(mode: ModeType) = when (mode) {
        ModeType.Standby -> context.getString(R.string.a2dbec34a65724db94f81e8533ee18192)
        ModeType.ArmHome -> context.getString(R.string.a17a9d58769cbfea5df046925ab795cfb)
        ModeType.ArmAway -> context.getString(R.string.a335e6a0a90656bf2d23de7aef9b7d485)
    }

    /**
     * Builds a header row as a custom view: a bold TextView, styled through a ContextThemeWrapper,
     * inside a LinearLayout with wrap-content size.
     */
    @SuppressLint("RestrictedApi")
    private fun createCustomSectionItem(@StringRes textRes: Int): Item {
        val item = EntryItem()

        val linearLayout = LinearLayout(context)
        val title = TextView(
            ContextThemeWrapper(
                linearLayout.context,
                com.lansalor.routines.R.style.Widget_Automations_Text_Title_SemiLarge
            )
        )
        title.text = title.context.getText(textRes)
        title.typeface = Typeface.DEFAULT_BOLD
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // getDimension returns pixels as a float and toInt truncates, so 15.75 px becomes a 15 px
        // margin.
        lp.marginStart =
            title.context.resources.getDimension(com.lansalor.routines.R.dimen.routines_container_padding).toInt()

        lp.bottomMargin =
            title.context.resources.getDimension(com.lansalor.routines.R.dimen.card_padding_end_modes).toInt()

        lp.topMargin =
            title.context.resources.getDimension(com.lansalor.routines.R.dimen.card_text_margin_top_modes).toInt()

        title.layoutParams = lp
        linearLayout.addView(title)
        item.setCustomView(linearLayout)

        return item
    }

    interface ItemActionListener {
        fun onModeSelectionChanged(modeType: ModeType, isSelected: Boolean)
    }
}
