/*
 * Shows mode rows in a RecyclerView and keeps a single-choice selection by setting isChecked on
 * the items themselves. Each holder passes taps to the listener, which then calls
 * setItemCheckable.
 */
package com.lansalor.app.geofencing.mvp.ui.mode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R

open class GeofencingModeListAdapter constructor(
    val listener: ItemClickListener,
) : RecyclerView.Adapter<GeofencingModeViewHolder>(){

    private var geoItems: List<GeofencingMode> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeofencingModeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.geo_mode_gateway_item, parent, false)
        return GeofencingModeViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: GeofencingModeViewHolder, position: Int) {
        holder.setData(geoItems[position])
    }

    override fun getItemCount(): Int {
        return geoItems.size
    }

    fun clearItems() {
        (geoItems as MutableList<GeofencingMode>).clear()
        notifyDataSetChanged()
    }

    fun addItem(item: GeofencingMode) {
        (geoItems as MutableList<GeofencingMode>).add(item)
        notifyDataSetChanged()
    }

    // Keeps the given list itself, so changes to the items are shared with the caller
    fun addItems(items: List<GeofencingMode>) {
        geoItems = items
        notifyDataSetChanged()
    }

    fun getItems() = geoItems

    fun getItem(position: Int) {
        geoItems[position]
    }

    /**
     * Unchecks every item, then checks the one at position, so exactly one is checked; a position
     * outside the list throws. With three items and position 1, the flags become false, true,
     * false.
     */
    fun setItemCheckable(position: Int){
        geoItems.forEach { it.isChecked = false }
        geoItems[position].isChecked = true
        notifyDataSetChanged()
    }

    /**
     * Implemented by the fragment and called by each view holder when a row is clicked.
     */
    interface ItemClickListener {

        fun onItemCLick(view: View, position: Int)

    }
}
