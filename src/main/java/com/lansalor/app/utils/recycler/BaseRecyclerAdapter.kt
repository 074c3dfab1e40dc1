/*
 * Generic RecyclerView adapter that keeps a list and has each holder bind the item at its
 * position. setItems and clear swap the whole list reference and signal a full data change. The
 * list passed in is stored as is, without a copy.
 */
package com.lansalor.app.utils.recycler

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.utils.inflate
import kotlin.collections.emptyList

abstract class BaseRecyclerAdapter<T, VH : BaseRecyclerAdapter.ViewHolder<T>>(
        private var items: List<T> = emptyList()
) : RecyclerView.Adapter<VH>() {

    /**
     * Overrides must call super, because the bind happens here.
     */
    @CallSuper
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * Throws when position is outside 0 until itemCount.
     */
    fun getItem(position: Int): T = items[position]

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        items = emptyList()
        notifyDataSetChanged()
    }

    /**
     * The in variance lets a holder written for a supertype bind items of a subtype.
     */
    abstract class ViewHolder<in T>(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(item: T)
    }

    abstract class ItemViewHolder<T>(parent: ViewGroup, @LayoutRes layoutId: Int)
        : ViewHolder<T>(inflate(parent, layoutId))
}
