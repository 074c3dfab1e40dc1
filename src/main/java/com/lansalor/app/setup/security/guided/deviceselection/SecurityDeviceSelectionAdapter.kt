/*
 * Shows a list of paired security devices, each row with a title, a device id and a setup action.
 * Click handlers are attached once per view holder when it is created and look up the row's
 * current item by adapter position. They pass that item's device to the setup or removal callback
 * supplied by the caller, which decides what the click does.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.SecurityDeviceSelectionItemBinding
import com.lansalor.app.setup.security.guided.PairedDeviceItem
import com.lansalor.app.setup.security.guided.data.paired.PairedDevice

class SecurityDeviceSelectionAdapter(
        private val dataSet: MutableList<PairedDeviceItem>,
        private val onRemovalListener: (PairedDevice) -> Unit,
        private val onSetupListener: (PairedDevice) -> Unit
) : RecyclerView.Adapter<SecurityDeviceSelectionAdapter.SelectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = SecurityDeviceSelectionItemBinding.inflate(layoutInflater, parent, false)
        val holder = SelectionViewHolder(binding)
        // bindingAdapterPosition is read when the click happens rather than captured at creation,
        // so the listener follows whatever item the recycled holder is showing now.
        binding.tvSecuritySetup.setOnClickListener {
            onSetupListener.invoke(dataSet[holder.bindingAdapterPosition].device)
        }
        binding.imageUnlinkItem.setOnClickListener {
            onRemovalListener.invoke(dataSet[holder.bindingAdapterPosition].device)
        }
        return holder
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun getItemCount(): Int = dataSet.size

    class SelectionViewHolder(
            private val itemBinding: SecurityDeviceSelectionItemBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Sets every view field on each call, so nothing from an item previously bound to this
         * holder survives in a recycled row.
         */
        fun bind(item: PairedDeviceItem) {
            // categoryTitle, contentDesc and actionText are used as string resource ids and
            // resolved here, while the device id is shown as given.
            itemBinding.tvSecurityDeviceTitle.text = itemBinding.root.resources.getString(item.categoryTitle)
            itemBinding.tvSecurityDeviceTitle.contentDescription = itemBinding.root.resources.getString(item.contentDesc)
            itemBinding.tvSecurityDeviceId.text = item.device.deviceId
            itemBinding.tvSecuritySetup.text = itemBinding.root.resources.getString(item.actionText)

            //disabling the setup action once the device has been onboarded
            // Clickability is set on every bind, so a recycled holder regains the setup action
            // when later bound to a device not yet onboarded.
            itemBinding.tvSecuritySetup.isClickable = !item.device.isOnboarded

            //only show the remove link while the device has not been onboarded
            itemBinding.imageUnlinkItem.visibility = if (!item.device.isOnboarded) View.VISIBLE else View.GONE
        }
    }
}
