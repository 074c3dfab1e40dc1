/*
 * Lists the event-type filters as rows of label, icon and switch, and works like the device filter
 * list. A row tap or a user toggle of the switch passes the row's EventFilter to the click
 * listener, and the owner is left to change selection and redraw. Event filters carry only an
 * event type, so bind maps each FilterEventType to a string and a drawable itself. R here is the
 * common-resources class, which is why feed-module drawables are written with their full package
 * name.
 */
package com.lansalor.feed.ui.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.commonresources.R
import com.lansalor.feed.data.FilterEventType
import com.lansalor.feed.databinding.FilterListItemBinding
import com.lansalor.ui.extensions.view.applyTint

class FilterEventsAdapter(
    val data: List<FilterItem.EventFilter>,
    val clickListener: FilterItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private inner class FilterEventViewHolder(val binding: FilterListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                // Rows that are being removed or are not yet laid out report NO_POSITION and are
                // ignored rather than used as an index.
                if (position != RecyclerView.NO_POSITION) clickListener.onClick(data[position])
            }

            binding.filterSwitch.setOnCheckedChangeListener { view, _ ->
                val position = bindingAdapterPosition
                // Setting isChecked in bind also calls this listener. Requiring isPressed limits
                // it to real touches, so rebinding a recycled row does not send a click.
                if (view.isPressed && position != RecyclerView.NO_POSITION) clickListener.onClick(data[position])
            }
        }

        /**
         * Holders are reused for different event types, so each branch sets both the label and the
         * icon. A branch that left one out would show the value from whatever item the holder
         * displayed before.
         */
        fun bind(item: FilterItem.EventFilter) {
            val res = itemView.context.resources
            when (item.eventType) {
                FilterEventType.ACCESS -> {
                    binding.name.setText(res.getString(R.string.resStringAccess))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_door_open_blue)
                }
                FilterEventType.ANIMAL -> {
                    binding.name.setText(res.getString(R.string.Animal))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_animal_blue)
                }
                FilterEventType.EMERGENCY -> {
                    binding.name.setText(res.getString(R.string.resStringEmergency))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_emergency_blue)
                }
                FilterEventType.LIGHT -> {
                    binding.name.setText(res.getString(R.string.resStringLight))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_light_increased_blue)
                }
                FilterEventType.MOTION -> {
                    binding.name.setText(res.getString(R.string.common_word_motion))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_motion_blue)
                }
                // FAVOURITE takes its icon from the feed item set (feed_item_favorites_fill_blue)
                // rather than from the feed_filter drawables.
                FilterEventType.FAVOURITE -> {
                    binding.name.setText(res.getString(R.string.select_bar_label_favorite))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_item_favorites_fill_blue)
                }
                FilterEventType.PACKAGE -> {
                    binding.name.setText(res.getString(R.string.cw_package))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_package_blue)
                }
                FilterEventType.PERSON -> {
                    binding.name.setText(res.getString(R.string.Person))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_person_blue)
                }
                FilterEventType.SMOKE -> {
                    binding.name.setText(res.getString(R.string.smart_settings_label_smoke_co_alarm))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_smoke_co_blue)
                }
                FilterEventType.TEMPERATURE -> {
                    binding.name.setText(res.getString(R.string.resStringTemperature))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_temperature_blue)
                }
                FilterEventType.VEHICLE -> {
                    binding.name.setText(res.getString(R.string.Vehicle))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_vehicle_blue)
                }
                FilterEventType.WATER -> {
                    binding.name.setText(res.getString(R.string.resStringWater))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_water_detected_blue)
                }
                // AUDIO, MANUAL and MODE_CHANGE use feed drawables without the _blue suffix that
                // the other feed icons here carry.
                FilterEventType.AUDIO -> {
                    binding.name.setText(res.getString(R.string.filter_label_sound))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_audio)
                }
                FilterEventType.MANUAL -> {
                    binding.name.setText(res.getString(R.string.filter_label_manual))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_manual)
                }
                FilterEventType.MODE_CHANGE -> {
                    binding.name.setText(res.getString(R.string.resStringModeChange))
                    binding.image.setImageResource(com.lansalor.feed.R.drawable.feed_filter_mode_change)
                }
                // SIREN is the only branch whose icon comes from common resources. It is also the
                // only one tinted at bind time, from the theme attribute uiColorFeedIcon.
                FilterEventType.SIREN -> {
                    binding.name.setText(res.getString(R.string.resStringSiren))
                    binding.image.setImageResource(R.drawable.security_siren_ic)
                    binding.image.applyTint(R.attr.uiColorFeedIcon)
                }
            }

            // This is set after the label and icon. The switch listener ignores this change
            // because the switch is not pressed.
            binding.filterSwitch.isChecked = item.isSelected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = FilterListItemBinding.inflate(layoutInflater, parent, false)
        return FilterEventViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // data[position] is read before the type check. onCreateViewHolder only creates
        // FilterEventViewHolder, so the check always passes here.
        val filter = data[position]
        if (holder is FilterEventViewHolder) {
            holder.bind(filter)
        }
    }

    override fun getItemCount(): Int {
        // The count comes from the list given at construction, which the adapter never replaces.
        return data.size
    }
}
