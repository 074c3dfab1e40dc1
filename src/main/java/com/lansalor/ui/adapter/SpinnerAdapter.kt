package com.lansalor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes

/**
 * A spinner adapter that inflates itemLayoutId for both the selected row and the drop-down rows
 * and leaves binding a row to bindItem. The items are copied, so updateItems can replace them.
 */
abstract class SpinnerAdapter<T>(
    context: Context,
    @LayoutRes private val itemLayoutId: Int,
    objects: List<T>
) : ArrayAdapter<T>(context, itemLayoutId, ArrayList(objects)) {

    abstract fun bindItem(view: View, itemPosition: Int)

    /**
     * Replaces every item and redraws the spinner.
     */
    fun updateItems(items: List<T>) {
        setNotifyOnChange(false)
        clear()
        addAll(items)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        createItemView(position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        createItemView(position, convertView, parent)

    private fun createItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(itemLayoutId, parent, false)
        bindItem(view, position)
        return view
    }
}
