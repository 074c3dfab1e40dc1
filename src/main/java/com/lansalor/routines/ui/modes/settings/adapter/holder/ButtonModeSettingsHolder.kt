/*
 * Shows a settings button whose label and enabled state come from a ModeSettingsItem.Button, and
 * passes clicks to an OnButtonItemClickListener. One click listener is set in init and reads the
 * current item from the root view's tag. bindItem sets that tag and recycled clears it, so a click
 * reports the last bound item or nothing.
 */
package com.lansalor.routines.ui.modes.settings.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.routines.databinding.ModeSettingsButtonItemBinding
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsAdapter
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

class ButtonModeSettingsHolder(private val binding: ModeSettingsButtonItemBinding,
                                        onButtonClickedListener: OnButtonItemClickListener) :
        ModeSettingsAdapter.Holder<ModeSettingsItem.Button>(binding.root) {

    internal constructor(parent: ViewGroup, onButtonClickedListener: OnButtonItemClickListener) :
            this(ModeSettingsButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onButtonClickedListener)

    init {
        binding.root.setOnClickListener {
            val item = it.tag as? ModeSettingsItem.Button
            item?.let { sourceItem -> onButtonClickedListener.onButtonClicked(sourceItem) }
        }
    }

    override fun bindItem(item: ModeSettingsItem.Button) {
        binding.root.run {
            text = item.text
            tag = item
            isEnabled = item.isEnabled
        }
    }

    override fun recycled() {
        super.recycled()
        // With no tag, the cast in the click listener gives null, and a click after recycling
        // calls nothing.
        binding.root.tag = null
    }

    fun interface OnButtonItemClickListener {
        fun onButtonClicked(item: ModeSettingsItem.Button)
    }
}
