package com.lansalor.app.geofencing.mvp.ui.gateway

import android.view.View
import android.widget.TextView
import com.lansalor.app.R

/**
 * A [GeofencingBaseViewHolder] implementation that represents a geofencing section
 * item, displaying the item's info text as its label.
 */
class GeofencingSectionItemViewHolder(itemView: View, listener: GeofencingListAdapter.ItemClickListener)
    : GeofencingBaseViewHolder(itemView, listener) {
    val title: TextView = itemView.findViewById(R.id.geofencing_item_label)

    override fun setData(data: GeoGatewayListData) {
        // Section rows show only the info text. Device and deviceInGeo are ignored, and no click
        // listener is set.
        title.text = data.info
    }
}
