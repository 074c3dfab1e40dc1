/*
 * Renders a flat list of automation items in a RecyclerView as either group title rows or
 * automation cards. setModelsAndNotify replaces the whole backing list and redraws it.
 * getItemViewType maps each item to one of two view types, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder hands the item to that holder. Taps on a card go back
 * through the click listener carried inside each item, so the adapter keeps no listener of its
 * own.
 */
package com.lansalor.routines.ui.automations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.routines.R
import com.lansalor.routines.databinding.AutomationItemBinding
import com.lansalor.routines.databinding.AutomationItemGroupBinding
import com.lansalor.routines.ui.automations.uimodel.AutomationItem

/**
 * This adapter displays only 2 types of views as of now: title and an automation card;
 * these correspond to a [AutomationItem.GroupTitle] and a [AutomationItem.ContentItemModel]
 *
 */
class AutomationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list; the caller's elements are copied in, so later changes to the
     * caller's list are not seen until the next set call.
     */
    private var items = mutableListOf<AutomationItem>()

    fun setModelsAndNotify(models: List<AutomationItem>) {
        items.clear()
        items.addAll(models)
        // A full refresh with no diffing: every visible row is rebound, even if only one item
        // changed.
        notifyDataSetChanged()
    }

    /**
     * Anything that is not a content item, including a group title, gets TYPE_GROUP.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is AutomationItem.ContentItemModel) TYPE_ITEM else TYPE_GROUP

    /**
     * This adapter will display only 2 types of view holders
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ITEM) {
            val itemBinding = AutomationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemViewHolder(itemBinding)
        } else {
            // Like the item row, this is inflated against the parent without attaching, so the
            // layout's root layout attributes are resolved against the list.
            val groupBinding = AutomationItemGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            GroupViewHolder(groupBinding)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast in the ItemViewHolder branch depends on getItemViewType sending only content
        // items to that holder type.
        items[position].let { item ->
            when (holder) {
                is GroupViewHolder -> holder.updateWithModel(item)

                is ItemViewHolder -> holder.updateWithModel(item as AutomationItem.ContentItemModel)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class ItemViewHolder(private val binding: AutomationItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun updateWithModel(item: AutomationItem.ContentItemModel) {
            // Holders are reused, so every listener, text and visibility is set on each bind to
            // clear what a previous item left behind.
            binding.let { binding ->
                binding.root.setOnClickListener { _ ->
                    if (item.isEditAvailable) {
                        // Reached only when isEditAvailable holds; with a null listener the tap
                        // does nothing.
                        item.clickListener?.onAutomation(item.automationId)
                    }
                }
                // Unlike the tap on the card body, the icon tap is not gated by isEditAvailable.
                binding.icon.setOnClickListener { item.clickListener?.onEnableAutomation(item.automationId) }
                binding.warningIcon.visibility = if (item.hasWarning) View.VISIBLE else View.GONE
                binding.warningIcon.setOnClickListener {
                    item.clickListener?.onWarning(item.automationId)
                }

                binding.title.text = item.title
                binding.descriptionText.apply {
                    text = item.description
                    // An empty description collapses the text view, so the title stands alone.
                    visibility =  if (item.description.isNotEmpty()) View.VISIBLE else View.GONE
                }

                binding.icon.setImageResource(item.iconId)
                binding.icon.imageTintList =
                    ContextCompat.getColorStateList(binding.root.context, R.color.routines_automation_icon_color_selector)
                binding.icon.isSelected = item.isEnabled

                // INVISIBLE rather than GONE keeps the icon's space in the row while the progress
                // view is shown.
                binding.icon.visibility = if (item.inProgress) View.INVISIBLE else View.VISIBLE
                binding.progress.visibility = if (item.inProgress) View.VISIBLE else View.GONE
                binding.arrow.visibility = if (item.isEditAvailable) View.VISIBLE else View.GONE

                // The text's enabled state follows the automation's enabled flag, not its edit
                // access.
                binding.descriptionText.isEnabled = item.isEnabled
                binding.title.isEnabled = item.isEnabled
            }
        }
    }

    class GroupViewHolder(private val binding: AutomationItemGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun updateWithModel(model: AutomationItem) {
            (model as? AutomationItem.GroupTitle)?.let {
                binding.title.text = it.titleName
            }
        }
    }
    companion object {
        /**
         * The values only need to differ; within this adapter they are compared only in
         * getItemViewType and onCreateViewHolder.
         */
        const val TYPE_ITEM = 2
        const val TYPE_GROUP = 1
    }
}
