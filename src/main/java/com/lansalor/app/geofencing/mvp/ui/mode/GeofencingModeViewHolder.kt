/*
 * Binds one mode row to its views and forwards row clicks to the listener with the holder's
 * current position; GEOFENCE rows are greyed out and get no listener.
 */
package com.lansalor.app.geofencing.mvp.ui.mode

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R

class GeofencingModeViewHolder(itemView: View, val listener: GeofencingModeListAdapter.ItemClickListener) : RecyclerView.ViewHolder(itemView) {

    val title: TextView = itemView.findViewById(R.id.geofencing_mode_item_title)
    val subtitle: TextView = itemView.findViewById(R.id.geofencing_mode_item_subtitle)
    val image: ImageView = itemView.findViewById(R.id.geofencing_mode_item_image)

    init {
        setOnClickListener(listener)
    }

    fun setOnClickListener(listener: GeofencingModeListAdapter.ItemClickListener?){
        itemView.setOnClickListener {
            // adapterPosition is read at click time, so it matches the row even after the list
            // changes.
            listener?.onItemCLick(it, adapterPosition)
        }
    }

    fun setData(data: GeofencingMode){
        title.text = data.name
        subtitle.text = data.description
        // Resource 0 clears the tick image on unchecked rows.
        image.setImageResource(if (data.isChecked) R.drawable.ic_settings_tick else 0)
        // Geofence mode is shown greyed out and cannot be selected
        if (data.type == GeofencingModeType.GEOFENCE){
            title.setTextColor(Color.GRAY)
            subtitle.setTextColor(Color.GRAY)
            setOnClickListener(null)
        }else {
            title.setTextColor(Color.BLACK)
            subtitle.setTextColor(Color.BLACK)
            // Holders are reused, so a row that was GEOFENCE before needs its listener and colour
            // restored.
            setOnClickListener(listener)
        }
    }
}
