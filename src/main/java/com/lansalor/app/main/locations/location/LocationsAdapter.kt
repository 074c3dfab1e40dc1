/*
 * Shows each Location as a card in a RecyclerView, with its devices listed by a nested
 * DevicesAdapter. Assigning items replaces the whole list. Each view holder wires its edit and
 * delete clicks once and maps them back to the current Location. bind sets the visibility of the
 * address, edit, delete and device views from that Location's fields.
 */
package com.lansalor.app.main.locations.location

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.ItemLocationBinding
import com.lansalor.app.main.locations.device.DevicesAdapter
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class LocationsAdapter(
        private val onEditLocationClick: (Location) -> Unit,
        private val onDeleteLocationClick: (Location) -> Unit,
        private val getIconByModelId: (String) -> Int
) : RecyclerView.Adapter<LocationsAdapter.LocationViewHolder>() {

    /**
     * Every assignment triggers notifyDataSetChanged, so all visible rows rebind and no diffing is
     * done.
     */
    var items: List<Location> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LocationViewHolder(parent)

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    inner class LocationViewHolder(parent: ViewGroup) : BaseRecyclerAdapter.ViewHolder<Location>(
            LayoutInflater.from(parent.context).inflate(R.layout.item_location, parent, false)
    ) {

        private val viewBinding = ItemLocationBinding.bind(itemView)
        /**
         * Each holder keeps its own nested adapter, which is reused across binds and given the
         * bound location's devices.
         */
        private val adapter = DevicesAdapter(getIconByModelId)

        init {
            // The position is read when the click happens, so the callback gets the item now at
            // this holder's position rather than the one it was first bound to.
            viewBinding.edit.setOnClickListener { onEditLocationClick.invoke(items[bindingAdapterPosition]) }
            viewBinding.delete.setOnClickListener { onDeleteLocationClick.invoke(items[bindingAdapterPosition]) }
            viewBinding.devices.run {
                layoutManager = LinearLayoutManager(parent.context)
                adapter = this@LocationViewHolder.adapter
                setHasFixedSize(true)
            }
        }

        override fun bind(item: Location) = viewBinding.run {
            image.setImageResource(getImageResource(item))
            name.text = item.name
            type.text = if (item.isCreatedByCurrentUser) {
                itemView.resources.getString(R.string.a0bee82e2011afaf527af083433a17c35)
            } else {
                // Shared locations show the owner in the formatted string, and owner may be null.
                itemView.resources.getString(R.string.a3fc9bb659ea311c09bfe3e63352e001c, item.owner)
            }
            address.isVisible = item.address != null
            address.text = item.address
            edit.isVisible = item.isCreatedByCurrentUser
            // Delete is offered only for a location with no devices, regardless of who created it.
            delete.isVisible = item.devices.isEmpty()
            adapter.items = item.devices
            noItems.isVisible = item.devices.isEmpty()
            devices.isVisible = item.devices.isNotEmpty()
        }

        private fun getImageResource(location: Location): Int {
            when (location.iconId) {
                "1" -> return R.drawable.ic_building_residential1
                else -> TODO("receive icons using [UserLocationIconFactory]: https://git.example/apps/android/pull/5316")
            }
        }
    }
}
