/*
 * Shows one automation row with an icon, a title, a description and a switch, and reports the
 * user's toggles to an OnAutomationSwitchListener. The switch listener is attached once, in init.
 * It finds the current item through the root view's tag: bindItem fills the views and then sets
 * the tag, and recycled clears it.
 */
package com.lansalor.routines.ui.modes.settings.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.routines.databinding.ModeSettingsAutomationItemBinding
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsAdapter
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

class AutomationModeSettingsHolder(private val binding: ModeSettingsAutomationItemBinding,
                                            private val onAutomationSwitchListener: OnAutomationSwitchListener)
    : ModeSettingsAdapter.Holder<ModeSettingsItem.AutomationItem>(binding.root)
{
    internal constructor(parent: ViewGroup, onAutomationSwitchListener: OnAutomationSwitchListener) :
            this(
                ModeSettingsAutomationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onAutomationSwitchListener)

    init {
        // A null or foreign tag makes the as? cast give null, so toggles while the row is unbound
        // or mid-bind are dropped.
        binding.switcher.setOnCheckedChangeListener { _, isChecked ->

            val item = binding.root.tag as? ModeSettingsItem.AutomationItem
            item?.let {
                onAutomationSwitchListener.onAutomationSwitched(it, isChecked)
            }
        }
    }

    override fun bindItem(item: ModeSettingsItem.AutomationItem) {
        binding.run {
            icon.setImageResource(item.type.iconRes)
            title.text = item.title
            description.text = item.description
            root.tag = null
            switcher.isChecked = item.checked
            // The tag is cleared before isChecked and set after it, so that programmatic change
            // reaches no listener.
            root.tag = item
        }
    }

    override fun recycled() {
        super.recycled()
        // Clearing the tag stops a toggle on a recycled row from reporting the item the row showed
        // before.
        binding.root.tag = null
    }

    interface OnAutomationSwitchListener {
        fun onAutomationSwitched(item: ModeSettingsItem.AutomationItem, state: Boolean)
    }
}
