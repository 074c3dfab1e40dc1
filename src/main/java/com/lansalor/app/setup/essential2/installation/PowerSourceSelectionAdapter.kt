/*
 * Recycler adapter that renders each PowerSourceType as a row with an icon, a title, an optional
 * subtitle and three description lines, and forwards taps through an optional callback. The base
 * adapter holds the list; this class creates holders from the view binding and attaches a click
 * listener on every bind.
 */
package com.lansalor.app.setup.essential2.installation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lansalor.app.databinding.PowerSourceSelectionListItemBinding
import com.lansalor.app.setup.enums.PowerSourceType
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class PowerSourceSelectionAdapter(items: List<PowerSourceType>, private val onItemClick: ((powerSourceType: PowerSourceType) -> Unit)?) :
    BaseRecyclerAdapter<PowerSourceType, PowerSourceSelectionAdapter.ViewHolder>(items) {
    class ViewHolder(private val binding: PowerSourceSelectionListItemBinding) :
        BaseRecyclerAdapter.ViewHolder<PowerSourceType>(binding.root) {
        override fun bind(item: PowerSourceType) {
            binding.run {
                icon.setImageResource(item.iconResId)
                title.setText(item.titleResId)
                val subTitleResId = item.subTitleResId
                // A missing subtitle hides the view as gone so it takes no space, and a present
                // one sets it visible again because a recycled row may have been hidden earlier.
                subTitleResId?.let {
                    subtitle.isVisible = true
                    subtitle.setText(it)
                } ?: run {
                    subtitle.isGone = true
                }
                // Each type supplies three description strings, read as first, second and third.
                desc1.setText(item.descriptionResIds.first)
                desc2.setText(item.descriptionResIds.second)
                desc3.setText(item.descriptionResIds.third)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which adds
        // it itself.
        val binding = PowerSourceSelectionListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // After the base class handles the bind, the listener is set again so it replaces the one
        // left from the row's previous item.
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            // A null callback makes taps do nothing.
            onItemClick?.invoke(getItem(position))
        }
    }
}
