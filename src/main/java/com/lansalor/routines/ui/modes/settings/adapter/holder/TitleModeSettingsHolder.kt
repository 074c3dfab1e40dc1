/*
 * Shows a section title row whose inflated root view is itself the text view, filled from the
 * item's title on each bind.
 */
package com.lansalor.routines.ui.modes.settings.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.routines.databinding.ModeSettingsTitleItemBinding
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsAdapter
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

internal class TitleModeSettingsHolder(private val binding: ModeSettingsTitleItemBinding)
    : ModeSettingsAdapter.Holder<ModeSettingsItem.Title>(binding.root) {
    internal constructor(parent: ViewGroup)
            : this(ModeSettingsTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(item: ModeSettingsItem.Title) {
        // Only the text changes per bind; the holder sets no listener and no tag, so it needs no
        // recycled override.
        binding.root.text = item.title
    }
}
