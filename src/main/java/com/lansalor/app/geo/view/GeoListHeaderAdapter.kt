/*
 * Supplies a RecyclerView section of list header rows built from string resources passed in at
 * construction. There is one ViewHolder type, which binds the list header layout. Its bind call
 * writes the item's resolved string into the text view, so each item becomes one header row.
 */
package com.lansalor.app.geo.view

import android.view.ViewGroup
import androidx.annotation.StringRes
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemGeoListHeaderBinding
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter.ItemViewHolder

class GeoListHeaderAdapter constructor(items: List<Item>) :
    BaseRecyclerAdapter<GeoListHeaderAdapter.Item, ItemViewHolder<GeoListHeaderAdapter.Item>>() {

    init {
        setItems(items)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<Item> {
        // All rows share one layout, so viewType plays no part.
        return ViewHolder(parent)
    }

    /**
     * Holds a string resource id, not text; it is resolved when bound.
     */
    data class Item(@param:StringRes val textRes: Int)

    class ViewHolder constructor(parent: ViewGroup) :
        ItemViewHolder<Item>(parent, R.layout.item_geo_list_header) {

        private val binding = ItemGeoListHeaderBinding.bind(itemView)

        override fun bind(item: Item) {
            binding.text.setText(item.textRes)
        }
    }
}
