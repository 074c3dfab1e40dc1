/*
 * Turns one EmergencyLocation into the settings rows shown for it: a description, a separator, a
 * location row and a phone row, always in that order. Each clickable row is registered with the
 * click handler it is given, and taps end up on the action listener it is given. The phone row
 * depends on the location's status. An active location shows its contact phone and opens phone
 * editing, and any other status shows a set-up label and starts setup instead.
 */
package com.lansalor.app.settings.directdispatch.location

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import com.lansalor.app.R
import com.lansalor.app.databinding.ListItemEntryCustomViewProfileBinding
import com.lansalor.app.settings.DescriptionItem
import com.lansalor.app.settings.EntryAdapterItemClickHandler
import com.lansalor.app.settings.EntryItem
import com.lansalor.app.settings.Item
import com.lansalor.app.settings.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.emergencyaccess.domain.location.model.Status

class SettingsDirectDispatchLocationEntryItemAdapter(
    private val context: Context,
    private val clickHandler: EntryAdapterItemClickHandler,
    val actionListener: SettingsDirectDispatchLocationView.OnActionListener
) : Adapter<EmergencyLocation, List<Item>> {

    override fun convert(input: EmergencyLocation): List<Item> = listOf(
        createDescriptionItem(),
        SeparatorItem(),
        createLocationInfoItem(input),
        createPhoneNumberItem(input)
    )

    private fun createDescriptionItem() = DescriptionItem(
        context.getString(R.string.afc1d76057ca99dd9ac241a6db10bcec3),
        ContextCompat.getColor(context, R.color.arlo_transparent)
    )

    private fun createLocationInfoItem(location: EmergencyLocation) = EntryItem(
        context.getString(R.string.ad50c1d4b3a8ec71a3f02335182c41f1f)
    ).also { entryItem ->
        entryItem.text = location.name
        entryItem.isArrowVisible = true
        clickHandler.setOnClickListener(entryItem) { actionListener.onLocationInfoClick() }
    }

    /**
     * The status is checked twice on the same captured location: once to pick the label and again
     * inside the click lambda. This keeps what the row shows and what a tap does in agreement.
     */
    private fun createPhoneNumberItem(location: EmergencyLocation) = EntryItem().also { entryItem ->
        if (location.status == Status.ACTIVE) {
            entryItem.title = context.getString(R.string.cwc_phone)
            entryItem.text = location.contactPhone
        } else {
            setSetupLabel(entryItem, context.getString(R.string.cwc_phone))
        }
        entryItem.isArrowVisible = true
        clickHandler.setOnClickListener(entryItem) {
            if (location.status == Status.ACTIVE) {
                actionListener.onPhoneNumberClick()
            } else {
                actionListener.onSetupClick()
            }
        }
    }

    /**
     * Replaces the entry's plain title and text with an inflated custom view. The view shows the
     * given title and a set-up subtitle in the theme's accent colour.
     */
    private fun setSetupLabel(entryItem: EntryItem, title: String) {
        val binding = ListItemEntryCustomViewProfileBinding.inflate(LayoutInflater.from(context))
        entryItem.customView = binding.root
        binding.listItemEntryTitle.text = title
        binding.listItemEntryText.text = context.getString(R.string.settings_manage_arlo_smart_subtitle_set_up)
        binding.listItemEntryText.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent))
        // A TextView float size is in scaled pixels, so this is 12 sp.
        binding.listItemEntryText.textSize = 12f
        binding.listItemEntryText.visibility = View.VISIBLE
    }
}
