/*
 * Hosts device widget views that already exist, each inside a bare FrameLayout holder. On bind,
 * the holder is emptied and the widget is moved out of its old parent into the holder. The add and
 * remove methods change the list first and then notify the RecyclerView at matching positions.
 * Removals also empty the container a widget sits in, so the widget is free to be added elsewhere.
 */
package com.lansalor.app.main

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.devices.widget.BaseDeviceWidget

class CameraViewAdapter : RecyclerView.Adapter<CameraViewAdapter.WidgetViewHolder>() {

    private val items = mutableListOf<BaseDeviceWidget>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder =
            WidgetViewHolder(FrameLayout(parent.context))

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        // A view can have only one parent, so the holder is emptied and the widget is detached from
        // any other holder before it is added, or addView would throw.
        holder.reset()
        val widget = items[position]
        (widget.parent as? ViewGroup)?.removeView(widget)
        holder.setWidget(widget)
    }

    override fun getItemCount(): Int = items.size

    fun add(widget: BaseDeviceWidget) {
        items.add(widget)
        // After append, lastIndex is the new widget's position, e.g. 3 when the list grows from 3
        // to 4 items.
        notifyItemInserted(items.lastIndex)
    }

    fun addAll(widgets: List<BaseDeviceWidget>) {
        val beforeSize = items.size
        items.addAll(widgets)
        // The range starts at the old size: adding 2 widgets to 3 items reports positions 3 and 4
        // as inserted.
        notifyItemRangeInserted(beforeSize, widgets.size)
    }

    fun remove(widget: BaseDeviceWidget) {
        val index = items.indexOf(widget)
        // The widget must be in the list; indexOf yields -1 otherwise, and removeAt(-1) throws.
        items.removeAt(index)
        notifyItemRemoved(index)
        (widget.parent as? ViewGroup)?.removeAllViews()
    }

    fun removeAll(widgets: List<BaseDeviceWidget>) {
        items.removeAll(widgets)
        // The removed widgets need not be next to each other, so the whole list is refreshed
        // instead of reporting ranges.
        notifyDataSetChanged()
        // This clears each removed widget's whole holder container, not only the widget inside it.
        widgets.mapNotNull { it.parent as? ViewGroup }.forEach {
            it.removeAllViews()
        }
    }

    class WidgetViewHolder(private val viewGroup: ViewGroup) : RecyclerView.ViewHolder(viewGroup) {
        fun setWidget(widget: BaseDeviceWidget) {
            viewGroup.addView(widget)
        }

        fun reset() {
            viewGroup.removeAllViews()
        }
    }
}
