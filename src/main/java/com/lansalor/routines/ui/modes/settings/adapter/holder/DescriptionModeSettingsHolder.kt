/*
 * Shows a plain description row: the root view of the inflated layout is itself the text view, and
 * bindItem copies the item's description into it on each bind.
 */
package com.lansalor.routines.ui.modes.settings.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.routines.databinding.ModeSettingsDescriptionItemBinding
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsAdapter
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

internal class DescriptionModeSettingsHolder(private val binding: ModeSettingsDescriptionItemBinding)
    : ModeSettingsAdapter.Holder<ModeSettingsItem.Description>(binding.root)
{
    /**
     * Inflates without attaching to parent; the parent only supplies the context and the layout
     * params.
     */
    internal constructor(parent: ViewGroup) :
            this(ModeSettingsDescriptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(item: ModeSettingsItem.Description) {
        binding.root.text = item.description
    }
}
