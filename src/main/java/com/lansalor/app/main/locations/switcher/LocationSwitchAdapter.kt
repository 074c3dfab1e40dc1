/*
 * Shows each location as a row in a list and reports taps by location id. onCreateViewHolder
 * attaches one click listener per holder, which passes the tapped item's id to the constructor
 * callback. bind fills in the name, an optional shared-by line, a selection marker and a mode
 * color tint from the item.
 */
package com.lansalor.app.main.locations.switcher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lansalor.app.databinding.LocationSwitcherItemBinding
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.ui.utils.getResourceFromAttr

class LocationSwitchAdapter(private val locationSelectedCallback: (String) -> Unit) :
    BaseRecyclerAdapter<LocationSwitcherContract.LocationSwitcherUiItem, LocationSwitchAdapter.LocationItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LocationItemViewHolder(LocationSwitcherItemBinding.inflate(inflater, parent, false)).apply {
            itemView.setOnClickListener {
                // The position is read when the tap happens, not when the holder is created,
                // because a holder is reused for different rows as the list scrolls.
                locationSelectedCallback(getItem(bindingAdapterPosition).id)
            }
        }
    }

    class LocationItemViewHolder(private val binding: LocationSwitcherItemBinding) :
        ViewHolder<LocationSwitcherContract.LocationSwitcherUiItem>(binding.root) {
        override fun bind(item: LocationSwitcherContract.LocationSwitcherUiItem) {
            binding.name.text = item.name

            val sharedOwnerName = item.sharedOwnerName
            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // a row with no owner could show the previous row's shared-by text.
            if (sharedOwnerName != null) {
                binding.sharedBy.visibility = View.VISIBLE
                binding.sharedBy.text = binding.root.context.resources.getString(
                    R.string.a906e5ea01a72ac1e21e40f5a707d2fed,
                    sharedOwnerName,
                )
            } else {
                binding.sharedBy.visibility = View.GONE
            }

            // GONE rather than INVISIBLE, so unselected rows keep no space for the marker.
            binding.selectionIndicator.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            // getModeTypeColor returns a color resource id, either from a theme attribute or a
            // fixed resource, which getColor turns into the tint.
            binding.modeIndicator.setColorFilter(
                ContextCompat.getColor(binding.root.context, item.modeType.getModeTypeColor())
            )
        }

        // Each mode's color comes from a theme attribute; without a mode a fixed color resource is used
        private fun ModeType?.getModeTypeColor() = with(binding.root.context) {
            // The when is used as a value, so it must cover every ModeType value plus null. A new
            // mode value needs a branch here before this compiles.
            when (this@getModeTypeColor) {
                ModeType.ArmAway -> getResourceFromAttr(R.attr.modesArmAwayActivatedBackgroundColor)
                ModeType.ArmHome -> getResourceFromAttr(R.attr.modesArmHomeActivatedBackgroundColor)
                ModeType.Standby -> getResourceFromAttr(R.attr.modesStandbyActivatedBackgroundColor)
                // Without a mode, the indicator is filtered with a transparent color instead of a
                // mode color.
                null -> R.color.arlo_transparent
            }
        }
    }
}
