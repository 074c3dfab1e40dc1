/*
 * Base holder for gateway rows that reports each row tap, with its position, to the item click
 * listener.
 */
package com.lansalor.app.geofencing.mvp.ui.gateway

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class GeofencingBaseViewHolder(
    itemView: View,
    val listener: GeofencingListAdapter.ItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        setOnClickListener(listener)
    }

    fun setOnClickListener(listener: GeofencingListAdapter.ItemClickListener?) {
        // The position is read at tap time and can be NO_POSITION for a row already removed.
        itemView.setOnClickListener { view -> listener?.onItemCLick(view, adapterPosition) }
    }

    abstract fun setData(data: GeoGatewayListData)
}
