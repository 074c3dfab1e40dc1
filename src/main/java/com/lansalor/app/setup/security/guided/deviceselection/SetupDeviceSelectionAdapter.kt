/*
 * Shows a RecyclerView list of setup rows that mixes section separators with device cards.
 * getItemViewType gives each entry of the constructor list a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder and the entry by that same
 * type. Tapping an unpaired device's setup button passes its SecurityDevice to the listener.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.SetupSecurityDeviceSelectionListItemBinding
import com.lansalor.app.databinding.SetupSecurityDeviceSelectionListSeparatorItemBinding
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.ui.utils.PixelUtil
import com.lansalor.ui.utils.inflate

internal class SetupDeviceSelectionAdapter(
    private val dataSet: List<SetupItem>,
    private val listener: (SecurityDevice) -> Unit
) : ListAdapter<SetupItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * These view type codes must match in getItemViewType and onCreateViewHolder, because any
     * value other than SEPARATOR gets a device holder.
     */
    companion object {
        private const val SEPARATOR = 1
        private const val DEVICE_ITEM = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == SEPARATOR) {
            SeparatorViewHolder(inflate(parent, R.layout.setup_security_device_selection_list_separator_item))
        } else {
            DeviceItemHolder(inflate(parent, R.layout.setup_security_device_selection_list_item))
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = dataSet[position]
        // The when covers every subclass of the sealed SetupItem, so adding a subclass forces a
        // new branch here.
        return when (item) {
            is SetupItem.SectionItem -> SEPARATOR
            is SetupItem.DeviceSelectionItem -> DEVICE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts work because getItemViewType tags a SectionItem as SEPARATOR and every other
        // item as DEVICE_ITEM.
        if (holder.itemViewType == SEPARATOR) {
            val viewHolder = holder as SeparatorViewHolder
            viewHolder.bind(dataSet[position] as SetupItem.SectionItem)
        } else {
            val viewHolder = holder as DeviceItemHolder
            viewHolder.bind(dataSet[position] as SetupItem.DeviceSelectionItem)
        }
    }

    override fun getItemCount() = dataSet.size

    private class DiffCallback : DiffUtil.ItemCallback<SetupItem>() {

        override fun areItemsTheSame(oldItem: SetupItem, newItem: SetupItem): Boolean {
            // Two items of the same subclass count as the same item, for example two device rows
            // for different devices, and data class equality then decides whether their contents
            // changed.
            return oldItem::class.java == newItem::class.java
        }

        override fun areContentsTheSame(oldItem: SetupItem, newItem: SetupItem): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: SetupItem, newItem: SetupItem): Any {
            return Unit
        }
    }

    inner class SeparatorViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        private val viewBinding = SetupSecurityDeviceSelectionListSeparatorItemBinding.bind(itemView)
        /**
         * This keeps the inflated layout's height so a recycled holder can return to it after
         * using a custom divider height.
         */
        private val defaultHeight = viewBinding.main.layoutParams.height

        fun bind(item: SetupItem.SectionItem) {
            if (item.title != null) {
                viewBinding.title.visibility = View.VISIBLE
                viewBinding.title.text = item.title
            } else {
                viewBinding.title.visibility = View.GONE
            }

            // A nonzero dividerHeight is in dp, so 16 becomes dpToPx(context, 16) pixels. Zero
            // restores defaultHeight, so a row never keeps the height from an earlier binding.
            if (item.dividerHeight != 0) {
                viewBinding.main.layoutParams = viewBinding.main.layoutParams.apply {
                    height = PixelUtil.dpToPx(viewBinding.root.context, item.dividerHeight)
                }
            } else {
                viewBinding.main.layoutParams = viewBinding.main.layoutParams.apply { height = defaultHeight }
            }
        }
    }

    inner class DeviceItemHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        private val viewBinding = SetupSecurityDeviceSelectionListItemBinding.bind(itemView)
        /**
         * This looks up the item at click time from the holder's current adapter position, not
         * from the item passed to bind.
         */
        private val bindedItem: SetupItem.DeviceSelectionItem
            get() = dataSet[bindingAdapterPosition] as SetupItem.DeviceSelectionItem

        fun bind(item: SetupItem.DeviceSelectionItem) {
            viewBinding.title.text = item.title
            viewBinding.subTitle.text = item.subTitle
            viewBinding.imageDevice.setImageResource(item.imageRes)
            // Setup button and paired marker never show together: an unpaired item shows the
            // button, a paired item shows the marker.
            viewBinding.setup.visibility = if (item.isPaired) View.GONE else View.VISIBLE
            viewBinding.setupDevicePaired.visibility = if (item.isPaired) View.VISIBLE else View.GONE
            viewBinding.setup.setOnClickListener {
                listener(bindedItem.securityDevice)
            }
        }
    }
}
