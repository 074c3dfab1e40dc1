/*
 * Turns one phone number string into the two list rows that the phone number settings screen
 * shows: an editable entry row under the phone number label that holds the number, then a
 * description row below it. Text sizes come from dimension resources, and colors are resolved from
 * the Context's theme on every call. The fragment calls convert for each new number and swaps its
 * whole item list for the result.
 */
package com.lansalor.app.settings.emergencyresponse.location.phone

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

class SettingsEmergencyResponsePhoneNumberEntryItemAdapter(private val context: Context) :
    Adapter<String, List<Item>> {

    /**
     * The entry row is always at index 0 and the description at index 1, and an empty string still
     * produces both rows.
     */
    override fun convert(input: String): List<Item> {
        return listOf(
            createPhoneNumberItem(input),
            createDescriptionItem()
        )
    }

    private fun createPhoneNumberItem(number: String): Item {
        return EntryItem(context.getString(R.string.account_setup_label_phone_number), number).apply {
            // This flags the row as editable, and the fragment's edit click listener on the
            // EntryAdapter reacts to it.
            isEditable = true
            setCustomTitleFontSize(context.resources.getDimensionPixelSize(com.lansalor.app.R.dimen.settings_text_size_small))
            // This uses a resource id taken from the attribute, while the description row below
            // gets an already resolved color value from getColorFromAttr.
            titleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorSecondary)
            subtitleTextSize = context.resources.getDimensionPixelSize(com.lansalor.app.R.dimen.settings_text_size_medium)
            subtitleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary)
        }
    }

    private fun createDescriptionItem(): Item {
        return DescriptionItem(context.getString(R.string.a63f18c1a2c6f9ead8033577c246fbefa), ContextCompat.getColor(context, R.color.arlo_transparent)).apply {
            titleColor = AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary)
        }
    }
}
