/*
 * Turns a phone number string into the two settings list items shown on the phone number screen:
 * an editable entry holding the number, followed by a description row. Text sizes and colors come
 * from dimension resources and theme attributes, read through the context passed to the
 * constructor.
 */
package com.lansalor.app.settings.directdispatch.location.phone

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.settings.DescriptionItem
import com.lansalor.app.settings.EntryItem
import com.lansalor.app.settings.Item
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.base.function.Adapter

class SettingsDirectDispatchPhoneNumberEntryItemAdapter(private val context: Context) : Adapter<String, List<Item>> {

    override fun convert(input: String): List<Item> {
        // The returned order is what the list shows: index 0 is the number entry and index 1 is
        // the description.
        return listOf(createPhoneNumberItem(input), createDescriptionItem())
    }

    private fun createPhoneNumberItem(number: String): Item {
        return EntryItem(context.getString(R.string.account_setup_label_phone_number), number).apply {
            editable = true
            customTitleFontSize = context.resources.getDimensionPixelSize(R.dimen.settings_text_size_small)
            // The label takes the theme's secondary text color at a small size, and the subtitle
            // takes the primary color at a medium size.
            titleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorSecondary)
            subtitleTextSize = context.resources.getDimensionPixelSize(R.dimen.settings_text_size_medium)
            subtitleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary)
        }
    }

    private fun createDescriptionItem(): Item {
        return DescriptionItem(context.getString(R.string.a63f18c1a2c6f9ead8033577c246fbefa), ContextCompat.getColor(context, R.color.arlo_transparent)).apply {
            // The description text uses the theme's secondary text color over a transparent
            // background color.
            titleColor = AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary)
        }
    }

}
