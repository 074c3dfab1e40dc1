/*
 * Turns a list of HelpSection values into RecyclerView rows. Each row is inflated from
 * help_list_dialog_section_item and reached through its view binding. onBindViewHolder passes the
 * section at a position to the holder's bind, which sets the icon, title and tap action. Assigning
 * items replaces the whole list.
 */
package com.lansalor.app.widget.dialog.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.HelpListDialogSectionItemBinding

class HelpSectionsRecyclerAdapter(
    items: List<HelpSection> = listOf()
) : RecyclerView.Adapter<HelpSectionsRecyclerAdapter.HelpItemViewHolder>() {

    var items = items
        set(value) {
            field = value
            // Without a diff, every row is redrawn on each assignment, even when the list is the
            // same.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpItemViewHolder =
        HelpItemViewHolder(parent)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HelpItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class HelpItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.help_list_dialog_section_item,
            parent,
            false
        )
    ) {
        private val binding = HelpListDialogSectionItemBinding.bind(itemView)

        fun bind(item: HelpSection) {

            // Visibility is set on every bind because holders are recycled. A row that showed an
            // icon would otherwise keep it for a section with leftIcon null.
            binding.leftIcon.visibility = if (item.leftIcon != null) View.VISIBLE else View.GONE
            item.leftIcon?.let {
                binding.leftIcon.setImageResource(it)
            }
            binding.title.setText(item.title)
            // The listener is replaced on each bind, so a recycled row runs the action of the
            // section it now shows and not the previous one.
            binding.root.setOnClickListener {
                item.clickListener()
            }
        }
    }
}
