/*
 * Shows one rule row (icon, title, description and an optional panic indicator) and passes row
 * clicks to an OnRouteItemClickListener through its onRuleItemClicked method. The click listener
 * is set once, in init, and reads the current item from the root view's tag. bindItem sets that
 * tag after filling the views, and recycled clears it.
 */
package com.lansalor.routines.ui.modes.settings.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.routines.databinding.ModeSettingsRuleItemBinding
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsAdapter
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

class RuleItemModeSettingsHolder(private val binding: ModeSettingsRuleItemBinding,
                                          onRouteItemClickListener: OnRouteItemClickListener)
    : ModeSettingsAdapter.Holder<ModeSettingsItem.RuleItem>(binding.root) {

    internal constructor(parent: ViewGroup, onRouteItemClickListener: OnRouteItemClickListener) :
            this(ModeSettingsRuleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onRouteItemClickListener)

    init {
        binding.root.setOnClickListener {
            val item = it.tag as? ModeSettingsItem.RuleItem
            item?.let { sourceItem -> onRouteItemClickListener.onRuleItemClicked(sourceItem) }
        }
    }

    override fun bindItem(item: ModeSettingsItem.RuleItem) {
        binding.run {
            icon.setImageResource(item.icon)
            title.text = item.title
            description.text = item.description
            // GONE rather than INVISIBLE, so rows without panic keep no space for the indicator.
            panicIndicator.visibility = if (item.hasPanic) View.VISIBLE else View.GONE
            root.tag = item
        }
    }

    override fun recycled() {
        super.recycled()
        // Without a tag, clicks on a recycled row reach no listener.
        binding.root.tag = null
    }

    fun interface OnRouteItemClickListener {
        fun onRuleItemClicked(item: ModeSettingsItem.RuleItem)
    }

    internal fun interface OnDeleteRouteItemClickListener {
        fun onDeleteRouteItemClicked(item: ModeSettingsItem.RuleItem)
    }
}
