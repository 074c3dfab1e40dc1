/*
 * Shows each BLEDiscoveryInfo as a list row, with its model id as text and an icon chosen from the
 * device type the mapper derives from that model id. A tap on a row passes its layout position to
 * the onItemClick callback from the owner, which looks that index up in its own list.
 */
package com.lansalor.app.setup.essential2.blescan

import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.app.databinding.Essential2DiscoveryDevicesItemBinding
import com.lansalor.app.setup.essential2.BLEDiscoveryInfo
import com.lansalor.app.setup.essential2.Essential2DeviceType
import com.lansalor.app.setup.essential2.mappers.E2DeviceModelToDeviceTypeMapper
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class Essential2DiscoveryDevicesAdapter(
    items: List<BLEDiscoveryInfo>,
    private val mapper: E2DeviceModelToDeviceTypeMapper,
    private val onItemClick: (Int) -> Unit
) : BaseRecyclerAdapter<BLEDiscoveryInfo, Essential2DiscoveryDevicesAdapter.ViewHolder>(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseRecyclerAdapter.ItemViewHolder<BLEDiscoveryInfo>(parent, R.layout.essential2_discovery_devices_item) {
        private val viewBinding: Essential2DiscoveryDevicesItemBinding

        init {
            viewBinding = Essential2DiscoveryDevicesItemBinding.bind(itemView)
            // The layout position is read when the click happens, so the callback gets the row's
            // current index and not the index it had when the holder was created.
            itemView.setOnClickListener { onItemClick(getLayoutPosition()) }
        }

        override fun bind(item: BLEDiscoveryInfo) {
            viewBinding.serialNumber.text = item.modelId
            val type: Essential2DeviceType = mapper.map(item.modelId)
            val id: Int
            // The when covers all three enum values, so every type the mapper returns gets a
            // drawable.
            id = when (type) {
                Essential2DeviceType.PARROT -> com.lansalor.commonresources.R.drawable.ic_essential2_parrot_big
                Essential2DeviceType.FINCH -> com.lansalor.commonresources.R.drawable.ic_essential2_finch_big
                Essential2DeviceType.ROBIN -> com.lansalor.commonresources.R.drawable.ic_essential2_robin_big
            }
            viewBinding.essential2.setImageResource(id)
        }
    }
}
