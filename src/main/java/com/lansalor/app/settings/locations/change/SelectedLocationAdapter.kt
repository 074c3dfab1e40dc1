/*
 * Shows locations as a single-selection list, where selectedIndex is the only selection state and
 * selectedLocationId maps it to and from a location id. Row clicks and the setter both go through
 * toggleSelection, which updates the index and redraws the old and new rows. bind shows the check
 * mark only on the row whose position in items matches the index.
 */
package com.lansalor.app.settings.locations.change

import android.view.ViewGroup
import androidx.core.view.isInvisible
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemLocationSelectionBinding
import com.lansalor.app.main.locations.editor.icon.locationIconResId
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

private typealias IconClickListener = (String) -> Unit

class SelectedLocationAdapter(
    private val items: MutableList<UserLocation>,
    private val onIconClick: IconClickListener,
) : BaseRecyclerAdapter<UserLocation, SelectedLocationAdapter.ViewHolder>(items = items) {

    private var selectedIndex: Int? = null

    /**
     * Reading returns null when nothing is selected. Otherwise it looks up the index in the shared
     * items list, so it depends on that list not shrinking under a stale index.
     */
    var selectedLocationId: String?
        get() = selectedIndex?.run { items[this].locationId }
        set(value) {
            val newIndex =
                value?.let { id -> items.indexOfFirst { location -> location.locationId == id } }
            toggleSelection(oldIndex = selectedIndex, newIndex = newIndex)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent = parent)
    }

    private fun toggleSelection(oldIndex: Int?, newIndex: Int?) {
        // Choosing the row that is already selected clears the selection. With selectedIndex 2, a
        // click on row 2 gives null and redraws row 2, while a click on row 4 gives 4 and redraws
        // rows 2 and 4.
        selectedIndex = if (oldIndex == newIndex) null else newIndex
        listOfNotNull(oldIndex, newIndex).forEach { notifyItemChanged(it, Unit) }
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseRecyclerAdapter.ItemViewHolder<UserLocation>(
            parent = parent,
            layoutId = R.layout.item_location_selection,
        ) {

        private val viewBinding = ItemLocationSelectionBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                this@SelectedLocationAdapter.toggleSelection(
                    selectedIndex,
                    bindingAdapterPosition
                )
                // The listener receives the clicked location id even when the click only cleared
                // the selection.
                onIconClick(items[bindingAdapterPosition].locationId)
            }
        }

        override fun bind(item: UserLocation) {
            with(viewBinding) {
                itemIcon.setImageResource(
                    item.locationIconResId
                )
                iconSelected.isInvisible = items.indexOf(item) != selectedIndex
                itemTitle.text = item.locationName
            }
        }
    }
}
