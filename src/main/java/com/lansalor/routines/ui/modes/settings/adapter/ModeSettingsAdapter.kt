/*
 * ListAdapter for the mode settings list, which diffs submitted lists with
 * ModeSettingsItemDiffUtil by default. Each item's modeSettingsViewType becomes the integer view
 * type. onCreateViewHolder turns that integer back into the enum for the holder factory, and
 * binding then passes the item at that position to the holder through its untyped bind.
 */
package com.lansalor.routines.ui.modes.settings.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem

/**
 * By default, the one aggregator fills all four listener roles of the factory, so clicks and
 * switches from the holders arrive on its itemAction flow.
 */
class ModeSettingsAdapter(
    modeSettingsActionItemAggregator: ModeSettingsActionItemAggregator,
    private val holderFactory: ModeSettingsHolderFactory = DefaultModeSettingsHolderFactory(
        modeSettingsActionItemAggregator,
        modeSettingsActionItemAggregator,
        modeSettingsActionItemAggregator,
        modeSettingsActionItemAggregator
    ),
    diffCallback: DiffUtil.ItemCallback<ModeSettingsItem> = ModeSettingsItemDiffUtil,
) : ListAdapter<ModeSettingsItem, ModeSettingsAdapter.Holder<out ModeSettingsItem>>(diffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder<out ModeSettingsItem> {
        // The Int to enum conversion here must invert the viewType used in getItemViewType, or an
        // item would be bound to a holder built for another type.
        val modeSettingsViewType = ModeSettingsItem.ModeSettingsViewType.valueOf(viewType)
        return holderFactory.create(modeSettingsViewType, parent)

    }

    override fun onBindViewHolder(holder: Holder<out ModeSettingsItem>, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: Holder<out ModeSettingsItem>) {
        super.onViewRecycled(holder)
        holder.recycled()
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).modeSettingsViewType.viewType
    }

    /**
     * The id's hashCode widened to Long, so an id whose hashCode is -5 gives -5L.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }

    abstract class Holder<T : ModeSettingsItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * T is erased at runtime, so the cast is unchecked. A mismatched item fails with
         * ClassCastException inside the subclass's bindItem, not on this line.
         */
        fun bind(item: ModeSettingsItem) {
            @Suppress("UNCHECKED_CAST")
            bindItem(item as T)
        }

        protected abstract fun bindItem(item: T)


        /**
         * Called from onViewRecycled and does nothing unless a holder overrides it to release
         * per-item state.
         */
        open fun recycled() {

        }
    }
}
