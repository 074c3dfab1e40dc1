/*
 * Shows already-built device widget views in a RecyclerView by moving each widget into a plain
 * FrameLayout holder when it is bound. The adapter owns the widget list. add, addAll, remove and
 * removeAll change it and send the matching change notification, and binding clears the holder
 * before attaching its widget.
 */
package com.lansalor.app.main

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.devices.widget.BaseDeviceWidget

class DeviceWidgetsAdapter : RecyclerView.Adapter<DeviceWidgetsAdapter.WidgetViewHolder>() {
    private val items = mutableListOf<BaseDeviceWidget>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WidgetViewHolder(FrameLayout(parent.context))

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        holder.reset()
        holder.setWidget(items[position])
    }

    override fun getItemCount() = items.size

    fun add(widget: BaseDeviceWidget) {
        items.add(widget)
        notifyItemInserted(items.lastIndex)
    }

    fun addAll(widgets: List<BaseDeviceWidget>) {
        // The old size is the first inserted index: with 3 items and 2 added, rows 3 and 4 are
        // announced.
        val insertPosition = items.size
        items.addAll(widgets)
        notifyItemRangeInserted(insertPosition, widgets.size)
    }

    fun remove(widget: BaseDeviceWidget) {
        val index = items.indexOf(widget)
        items.removeAt(index)
        notifyItemRemoved(index)
        // After removal the widget's current container is emptied, so the view no longer sits in
        // any holder.
        val parent: ViewGroup? = widget.parent as? ViewGroup

        parent?.removeAllViews()
    }

    fun removeAll(widgets: List<BaseDeviceWidget>) {
        items.removeAll(widgets)
        notifyDataSetChanged()

        val parents = widgets.mapNotNull { it.parent as? ViewGroup }

        parents.forEach { parent ->
            parent.removeAllViews()
        }
    }

    class WidgetViewHolder(private val viewGroup: ViewGroup) : RecyclerView.ViewHolder(viewGroup) {
        fun setWidget(widget: BaseDeviceWidget) {
            // A view can have only one parent, so the widget is first detached from the holder
            // that showed it before, or addView would throw.
            widget.parent?.also { viewGroup ->
                (viewGroup as ViewGroup).removeView(widget)
            }
            viewGroup.addView(widget)
        }

        fun reset() {
            viewGroup.removeAllViews()
        }
    }
}
