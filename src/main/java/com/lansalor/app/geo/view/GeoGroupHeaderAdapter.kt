/*
 * Supplies a RecyclerView section of group header rows, each showing one string resource. The rows
 * are fixed when the adapter is constructed, through setItems. Every row uses the single
 * ViewHolder type, which binds the group header layout and sets its text from the item's resource
 * id.
 */
package com.lansalor.app.geo.view

import android.view.ViewGroup
import androidx.annotation.StringRes
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemGeoGroupHeaderBinding
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter.ItemViewHolder

class GeoGroupHeaderAdapter constructor(items: List<Item>) :
    BaseRecyclerAdapter<GeoGroupHeaderAdapter.Item, ItemViewHolder<GeoGroupHeaderAdapter.Item>>() {

    init {
        setItems(items)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<Item> {
        // viewType is ignored because every row shares one layout.
        return ViewHolder(parent)
    }

    /**
     * textRes must be a string resource id; setText resolves it each time a row is bound.
     */
    data class Item(@param:StringRes val textRes: Int)

    class ViewHolder constructor(parent: ViewGroup) :
        ItemViewHolder<Item>(parent, R.layout.item_geo_group_header) {

        private val binding = ItemGeoGroupHeaderBinding.bind(itemView)

        override fun bind(item: Item) {
            binding.text.setText(item.textRes)
        }
    }
}
