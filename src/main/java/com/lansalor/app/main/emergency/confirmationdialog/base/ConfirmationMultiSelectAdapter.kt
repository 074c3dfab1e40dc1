/*
 * A RecyclerView adapter shows confirmation items as rows with checkboxes and tracks which item
 * ids are checked. One mutable id set is shared by the adapter and every view holder, so each row
 * reads its checked state from that set when bound. A click toggles the item's id, rebinds the row
 * and passes the same live set to the optional listener. Disabled items get secondary colors, a
 * disabled checkbox and no click handler.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.ui.utils.AttrUtil

class ConfirmationMultiSelectAdapter(
    val context: Context,
    private val itemListOriginal: List<ConfirmationItemDataModel>,
    private val checkedItemsChangedListener: ((Set<String>) -> Unit)? = null,
) : BaseRecyclerAdapter<ConfirmationItemDataModel, ConfirmationMultiSelectAdapter.ConfirmItemViewHolder>() {
    /**
     * Holds item ids rather than positions; getCheckedIds and the listener receive this set
     * itself, not a copy.
     */
    private val checkedIds = mutableSetOf<String>()

    init {
        setItems(itemListOriginal)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfirmItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.confirmation_item_with_checkbox, parent, false)
        // Each holder gets the click callback and a read-only view of the live checked set.
        return ConfirmItemViewHolder(parent, ::onItemClicked, checkedIds)
    }

    internal fun onItemClicked(position: Int) {
        // The position indexes itemListOriginal, so the displayed list must match it. For example,
        // if position 2 holds id "b" and the set is {"b"}, a click leaves it empty; a second click
        // restores {"b"}.
        val id = itemListOriginal[position].id
        if (checkedIds.contains(id)) {
            checkedIds.remove(id)
        } else {
            checkedIds.add(id)
        }

        // Rebinding the row is what updates its checkbox, since the checked state lives only in
        // the set.
        notifyItemChanged(position)
        checkedItemsChangedListener?.invoke(checkedIds)
    }

    fun getCheckedIds(): Set<String> {
        return checkedIds
    }

    open class ConfirmItemViewHolder(
        parent: ViewGroup,
        val itemClickListener: (Int) -> Unit,
        private val checkedIds: Set<String>,
    ) : BaseRecyclerAdapter.ItemViewHolder<ConfirmationItemDataModel>(parent, R.layout.confirmation_item_with_checkbox) {
        private val title: TextView = itemView.findViewById(R.id.title)
        private val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val image: ImageView = itemView.findViewById(R.id.icon)

        override fun bind(item: ConfirmationItemDataModel) {
            title.text = item.title
            item.iconId?.let {
                image.setImageResource(it)
            }
            if (item.enabled) {
                // Only enabled items get a click handler; disabled rows are also made
                // non-clickable below.
                itemView.setOnClickListener { itemClickListener(bindingAdapterPosition) }
            }
            checkbox.isChecked = checkedIds.contains(item.id)
            itemView.isClickable = item.enabled
            // 2130970266 is the app theme attribute used for the disabled color
            title.setTextColor(
                AttrUtil.getColorFromAttr(
                    title.context,
                    if (item.enabled) android.R.attr.textColorPrimary else R.attr.uiColorSecondary
                )
            )
            // Tints the icon with the same enabled and disabled colors as the title.
            image.setColorFilter(
                AttrUtil.getColorFromAttr(
                    image.context,
                    if (!item.enabled) R.attr.uiColorSecondary else android.R.attr.textColorPrimary
                )
            )
            checkbox.isEnabled = item.enabled
        }
    }
}
