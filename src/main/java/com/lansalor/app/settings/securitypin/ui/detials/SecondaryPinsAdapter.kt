/*
 * Renders the secondary security PINs as list rows, each showing the PIN's name, its digits, a
 * status line and an enabled state shared by the whole adapter. The status line is the enabled or
 * disabled status string; when the first validity entry has a Custom schedule type, the custom
 * schedule summary follows it. Each holder installs its click listener once, at creation. A click
 * looks up the holder's current item and passes it to onItemClick.
 */
package com.lansalor.app.settings.securitypin.ui.detials

import android.content.Context
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SecondaryPinListItemBinding
import com.lansalor.app.settings.securitypin.domain.GetCustomScheduleInfoStringInteractor
import com.lansalor.app.settings.securitypin.ui.SecurityPinItemView
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.ScheduleType
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.commonresources.R as commonR

class SecondaryPinsAdapter(
    val context: Context,
    val onItemClick: (securityPin: SecurityPin) -> Unit
) : BaseRecyclerAdapter<SecurityPin, BaseRecyclerAdapter.ItemViewHolder<SecurityPin>>() {
    /**
     * Applies to every row at once, because each bind reads this flag; the setter calls
     * notifyDataSetChanged so rows already on screen are redrawn with the new value.
     */
    var enable: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SecondaryPinViewHolder(parent)

    inner class SecondaryPinViewHolder(parent: ViewGroup) :
        ItemViewHolder<SecurityPin>(parent, R.layout.secondary_pin_list_item) {
        private val binding = SecondaryPinListItemBinding.bind(itemView)
        override fun bind(item: SecurityPin) {
            binding.securityPinView.setPinName(item.name)
            binding.securityPinView.setPin(item.pin)
            binding.securityPinView.setEnabled(enable)
            // Only the first validity entry decides the format. A null or empty list, or a first
            // entry with another schedule type, gives the status string alone. An active PIN whose
            // first entry is Custom gives the enabled string, then ", ", then the interactor's
            // schedule text.
            val infoText =
                if (item.validity.isNullOrEmpty() ||
                    item.validity[0].scheduleType != ScheduleType.Custom
                ) {
                    context.getString(
                        if (item.active) commonR.string.system_settings_device_settings_sd_status_enabled
                        else commonR.string.system_settings_device_settings_sd_status_disabled
                    )
                } else {
                    context.getString(
                        if (item.active) commonR.string.system_settings_device_settings_sd_status_enabled
                        else commonR.string.system_settings_device_settings_sd_status_disabled
                    ) + ", " + GetCustomScheduleInfoStringInteractor(
                        context.resources,
                        item
                    ).invoke()
                }
            binding.securityPinView.setPinInfo(infoText)
        }

        // The item is resolved from bindingAdapterPosition when the click happens, not when the
        // row is bound, so a reused holder reports the row it currently shows.
        init {
            binding.securityPinView.securityPinItemClickListener = object :
                SecurityPinItemView.SecurityPinItemClickListener {
                override fun onPinItemClicked(pinType: PinType, pinMode: SecurityPinItemView.Mode) {
                    onItemClick(getItem(bindingAdapterPosition))
                }
            }
        }
    }
}
