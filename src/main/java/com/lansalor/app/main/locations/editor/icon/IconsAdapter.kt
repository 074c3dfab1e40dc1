/*
 * Shows a fixed list of icons and keeps the selection as an id, not as a position. Each row
 * compares its icon's id with selectedIconId when it is bound, so a change of selection needs a
 * full redraw.
 */
package com.lansalor.app.main.locations.editor.icon

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.ItemLocationIconBinding

/**
 * Grid of location icons with at most one selected. A tap selects the icon and then tells
 * [onIconClick].
 */
class IconsAdapter(
    private val icons: List<Icon>,
    private val onIconClick: () -> Unit
) : RecyclerView.Adapter<IconsAdapter.ViewHolder>() {

    /**
     * Null while nothing is selected; setting it redraws every row.
     */
    var selectedIconId: String? = null
        /**
         * Any row may gain or lose its selection, so the whole list is notified and not single
         * items.
         */
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ItemLocationIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(icons[position])
    }

    override fun getItemCount() = icons.size

    inner class ViewHolder(private val binding: ItemLocationIconBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(icon: Icon) {
            binding.image.setImageResource(icon.iconResId)
            binding.root.isSelected = icon.id == selectedIconId
            // The selection is updated before onIconClick runs, so the callback already sees the
            // new selectedIconId.
            binding.root.setOnClickListener {
                selectedIconId = icon.id
                onIconClick()
            }
        }
    }
}
