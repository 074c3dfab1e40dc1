package com.lansalor.app.geofencing.mvp.ui.gateway

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.devices.enums.USER_ROLE

/**
 * A [GeofencingBaseViewHolder] implementation that represents a gateway row in the
 * gateway list. Owned gateways are clickable and show a check mark when selected; other
 * gateways show an alert icon and are not clickable. Additional information is shown below
 * the device name when available.
 */
class GeofencingItemViewHolder(itemView: View, listener: GeofencingListAdapter.ItemClickListener)
    : GeofencingBaseViewHolder(itemView, listener) {
    val title: TextView = itemView.findViewById(R.id.geofencing_item_title)
    val subtitle: TextView = itemView.findViewById(R.id.geofencing_item_subtitle)
    val image: ImageView = itemView.findViewById(R.id.geofencing_item_image)

    override fun setData(data: GeoGatewayListData) {
        // A null device leaves the title empty and falls to the non-owner branch below.
        title.text = data.device?.deviceName

        when (data.device?.userRole) {
            // Only owned gateways can be selected; all others show an alert icon.
            USER_ROLE.OWNER -> {
                // Resource id 0 clears the image, so an unselected owned gateway shows no icon.
                image.setImageResource(if (data.deviceInGeo) R.drawable.ic_settings_tick else 0)
                // Holders are recycled, so each branch sets both the icon and the listener.
                // Otherwise a row last bound as an owned gateway would keep its state.
                setOnClickListener(listener)
            }
            else -> {
                image.setImageResource(R.drawable.ic_geofencing_alert)
                setOnClickListener(null)
            }
        }

        // Show the info text under the device name only when there is any.
        if (data.info.isNotEmpty()) {
            subtitle.text = data.info
            subtitle.visibility = View.VISIBLE
        } else {
            // This is reset on every bind so a recycled row never keeps a previous subtitle.
            subtitle.visibility = View.GONE
        }
    }
}
