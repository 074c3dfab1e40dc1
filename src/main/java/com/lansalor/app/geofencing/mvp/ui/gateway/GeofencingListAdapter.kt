package com.lansalor.app.geofencing.mvp.ui.gateway

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R

/**
 * The adapter used by the geofencing gateway selection screen. Displays gateway rows
 * and section rows.
 */
open class GeofencingListAdapter(val listener: ItemClickListener) :
    RecyclerView.Adapter<GeofencingBaseViewHolder>() {

    /**
     * The interface that should be implemented by clients of the [GeofencingListAdapter]
     * class so the clients can be notified that the user interacted with the items.
     */
    interface ItemClickListener {
        fun onItemCLick(view: View, position: Int)
    }

    companion object {
        /**
         * These are the view type ids returned by getItemViewType. onCreateViewHolder treats any
         * value other than ITEM_LAYOUT as a section row.
         */
        const val ITEM_LAYOUT = 0
        const val SECTION_ITEM_LAYOUT = 1
    }

    private val gatewayData = mutableListOf<GeoGatewayListData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeofencingBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: GeofencingBaseViewHolder

        if (viewType == ITEM_LAYOUT) {
            val view = inflater.inflate(R.layout.geo_gateway_item, parent, false)
            holder = GeofencingItemViewHolder(view, listener)
        } else {
            val view = inflater.inflate(R.layout.geo_gateway_section_item, parent, false)
            holder = GeofencingSectionItemViewHolder(view, listener)
        }

        return holder
    }

    override fun onBindViewHolder(holder: GeofencingBaseViewHolder, position: Int) {
        holder.setData(gatewayData[position])
    }

    override fun getItemCount(): Int {
        return gatewayData.size
    }

    /**
     * Removes all items currently displayed in the RecyclerView.
     */
    fun clearItems() {
        gatewayData.clear()
        notifyDataSetChanged()
    }

    /**
     * Adds and displays a single item in the RecyclerView. This item can
     * either be a section item OR regular item.
     */
    fun addItem(item: GeoGatewayListData) {
        gatewayData.add(item)
        // Even a single add rebinds every row.
        notifyDataSetChanged()
    }

    /**
     * Adds and displays a single list of items in the RecyclerView. The item can
     * either be a section item OR a regular item.
     */
    fun addItems(items: List<GeoGatewayListData>) {
        gatewayData.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Gets the items currently displayed in the RecyclerView.
     */
    fun getItems(): List<GeoGatewayListData> {
        // This is the backing list itself, so later adds, clears and deviceInGeo toggles show
        // through to the caller.
        return gatewayData
    }

    /**
     * Accesses the item at the specified index position.
     */
    fun getItem(position: Int): GeoGatewayListData {
        return gatewayData[position]
    }

    /**
     * Inverts the checkable state of the item at the specified index position.
     *
     * @param position the index of the item to update
     */
    fun setItemCheckable(position: Int) {
        // If the item at the position is checked, set it to a non-checked state
        // and vice-versa
        gatewayData[position].deviceInGeo = !gatewayData[position].deviceInGeo
        // Only this row is rebound, which redraws the tick through
        // GeofencingItemViewHolder.setData.
        notifyItemChanged(position)
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so a new ItemType value needs a branch here for this to
        // compile.
        return when (gatewayData[position].itemType) {
            ItemType.ITEM -> ITEM_LAYOUT
            ItemType.SECTION -> SECTION_ITEM_LAYOUT
        }
    }
}
