/*
 * Shows a fixed emergency notice whose marked part is styled and tappable, and forwards taps to an
 * OnEmergencyDescriptionClickListener. All the work happens once, in init. The string resource
 * goes through RichTextConverter with one style bounded by the START_STYLE and END_STYLE markers,
 * and the result goes into the text view. bindItem therefore ignores its item, and binding is used
 * only as a constructor parameter, not kept as a field.
 */
package com.lansalor.routines.ui.modes.settings.adapter.holder

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.commonresources.R
import com.lansalor.routines.databinding.ModeSettingsEmergencyDescriptionItemBinding
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsAdapter
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem
import com.lansalor.ui.richtext.RichTextConverter
import com.lansalor.ui.richtext.RichTextStyle
import com.lansalor.ui.richtext.RichTypeFace
import com.lansalor.ui.utils.AttrUtil

class EmergencyDescriptionModeSettingsHolder(binding: ModeSettingsEmergencyDescriptionItemBinding,
                                                      onEmergencyDescriptionClickListener: OnEmergencyDescriptionClickListener)
    : ModeSettingsAdapter.Holder<ModeSettingsItem.EmergencyDescription>(binding.root)
{
    internal constructor(parent: ViewGroup, onEmergencyDescriptionClickListener: OnEmergencyDescriptionClickListener) :
            this(ModeSettingsEmergencyDescriptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onEmergencyDescriptionClickListener)

    // The text is static and is set up once in init
    override fun bindItem(item: ModeSettingsItem.EmergencyDescription) {
    }

    init {
        binding.run {
            val context = root.context
            val str = context.getString(R.string.ad4f55133540aaf761383d2b1f1b1a2e5)
            val converter = RichTextConverter(context, str)
            // The style gets the theme's colorAccent, a bold face and a lambda that calls the
            // listener without any item, since this row carries no data.
            val description = converter.addStyle(RichTextStyle.Text(START_STYLE, END_STYLE,
                AttrUtil.getResourceFromAttr(context, android.R.attr.colorAccent), RichTypeFace.BOLD,
                {onEmergencyDescriptionClickListener.onEmergencyDescriptionClicked()})
            ).convert()

            text.text = SpannableStringBuilder(description)
            // LinkMovementMethod lets the TextView pass taps to clickable spans; without it the
            // styled part would not react to taps.
            text.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun interface OnEmergencyDescriptionClickListener {
        fun onEmergencyDescriptionClicked()
    }

    companion object {
        private const val START_STYLE = "{startStyle}"
        private const val END_STYLE = "{endStyle}"
    }
}
