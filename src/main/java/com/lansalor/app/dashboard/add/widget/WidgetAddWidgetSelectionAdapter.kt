/*
 * Feeds a RecyclerView of selectable widget options with section header rows mixed in.
 * setWidgetOptions wraps each option as an item row, inserts headers through addHeaders and
 * refreshes. getItemViewType hands each row's ItemType value to onCreateViewHolder, which picks
 * WidgetViewHolder or HeaderViewHolder. The adapter holds a single selected itemType, and each
 * bound item row compares itself against it to tick its radio button. A tap updates that shared
 * selection, redraws the whole list and then passes the itemType on to the constructor's callback.
 * isCameraWidgetType splits itemType codes into camera and non-camera groups so the headers can be
 * placed.
 */
package com.lansalor.app.dashboard.add.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.WidgetAddWidgetSelectionItemBinding
import com.lansalor.app.databinding.WidgetHeaderLayoutBinding
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog

class WidgetAddWidgetSelectionAdapter(val deviceUtils: DeviceUtils, var onItemSelected: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each value is returned as a view type, so the three codes must stay distinct;
     * onCreateViewHolder and onBindViewHolder both match on them.
     */
    enum class ItemType(val value: Int) {
        HEADER_CAMERA_TYPE(1),
        HEADER_WIDGET_TYPE(2),
        ITEM_WIDGET_TYPE(3),
    }

    /**
     * Rows in display order, headers included; setWidgetOptions clears and rebuilds this list in
     * place.
     */
    private var widgetItems = mutableListOf<WidgetListItem>()

    /**
     * Compared with each option's itemType to decide which radio button is checked.
     */
    private var _selectedItem: Int = 1001

    /**
     * Setting this from outside redraws every row, so both the old and the new choice update; the
     * tap path in onBindViewHolder writes _selectedItem directly instead.
     */
    var selectedItem: Int
        get() = _selectedItem
        set(value) {
            _selectedItem = value
            notifyDataSetChanged()
        }

    /**
     * viewType comes from getItemViewType; both header types share one layout, and any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == ItemType.ITEM_WIDGET_TYPE.value -> {
                WidgetViewHolder(
                    WidgetAddWidgetSelectionItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            viewType == ItemType.HEADER_WIDGET_TYPE.value ||
                    viewType == ItemType.HEADER_CAMERA_TYPE.value -> {
                HeaderViewHolder(
                    WidgetHeaderLayoutBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> error("illegal view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == ItemType.ITEM_WIDGET_TYPE.value) {
            // Item rows are built from a WidgetOption in setWidgetOptions, so only header rows
            // have a null option.
            val widgetOption: WidgetOption? = widgetItems[position].option
            val isSelected: Boolean = widgetOption?.let {
                selectedItem.equals(widgetOption.itemType)
            } ?: false

            // The wrapper stores the new selection before notifying, so the rebind ticks only the
            // tapped row, and then it informs the owner.
            return (holder as WidgetViewHolder).bind(
                widgetOption!!,
                isSelected,
                onItemSelected = { widgetType ->
                    _selectedItem = widgetType
                    notifyDataSetChanged()
                    onItemSelected(widgetType)
                }
            )
        } else if (holder.itemViewType == ItemType.HEADER_WIDGET_TYPE.value ||
            holder.itemViewType == ItemType.HEADER_CAMERA_TYPE.value
        ) {
            // The header text depends on which of the two header types the row has.
            return (holder as HeaderViewHolder).bind(widgetItems[position])
        }
    }

    override fun getItemViewType(position: Int) = widgetItems[position].itemType.value

    override fun getItemCount(): Int {
        return widgetItems.size
    }

    /**
     * Replaces all rows, and headers are regenerated on each call, so they never pile up. An
     * option whose itemType isCameraWidgetType rejects can make this throw when a header search
     * reaches it.
     */
    fun setWidgetOptions(widgetOptions: List<WidgetOption>) {
        widgetItems.clear()
        widgetOptions.forEach { widgetOption ->
            widgetItems.add(WidgetListItem(widgetOption, ItemType.ITEM_WIDGET_TYPE))
        }

        addHeaders()

        notifyDataSetChanged()
    }

    // Inserts a header before the first camera widget and before the first non-camera widget.
    private fun addHeaders() {
        // Headers mark only the first item of each group and do not reorder options: [m, 0]
        // becomes [HEADER_WIDGET, m, HEADER_CAMERA, 0], while [0, 1, m] becomes [HEADER_CAMERA, 0,
        // 1, HEADER_WIDGET, m].
        var position = widgetItems.indexOfFirst { it.option?.isCameraWidgetType() == true }
        position.let {
            if (it > -1) {
                widgetItems.add(it, WidgetListItem(itemType = ItemType.HEADER_CAMERA_TYPE))
            }
        }
        // The search runs again after the first insert so the index reflects the shifted rows;
        // header rows have a null option, and null == false is false, so they are never matched.
        position = widgetItems.indexOfFirst { it.option?.isCameraWidgetType() == false }
        if (position > -1) {
            widgetItems.add(position, WidgetListItem(itemType = ItemType.HEADER_WIDGET_TYPE))
        }
    }

    class WidgetViewHolder(private val binding: WidgetAddWidgetSelectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * itemType picks the icon and label; a type with no case here, such as 2, is logged and
         * leaves both views as they were.
         */
        fun bind(widgetOption: WidgetOption, isSelected: Boolean, onItemSelected: (Int) -> Unit) {
            val pair = when (widgetOption.itemType) {
                0 -> Pair(
                    CommonR.drawable.ic_widget_large_camera_streaming,
                    CommonR.string.ad0cf165acd59898d1b82a07b27f1cbc9,
                )
                1 -> Pair(
                    CommonR.drawable.ic_widget_medium_camera_streaming,
                    CommonR.string.a05b7c7d35f3a5efc8eb98d1c4a7ae1a8,
                )
                'm'.toInt() -> Pair(
                    R.drawable.light_on,
                    CommonR.string.cw_Light,
                )
                'r'.toInt() -> Pair(
                    R.drawable.security_siren_icon,
                    CommonR.string.aa7d5b7869b7c8a396e272728738fd258,
                )
                'd'.toInt() -> Pair(
                    R.drawable.ic_sensor_widget_open_door,
                    CommonR.string.sensor_chart_subtitle_contact2,
                )
                'e'.toInt() -> Pair(
                    R.drawable.ic_sensor_widget_motion,
                    CommonR.string.sensor_chart_subtitle_motion,
                )
                'f'.toInt() -> Pair(
                    R.drawable.ic_sensor_widget_water,
                    CommonR.string.a27634ff8002b12e75d98e07ccd005d18,
                )
                'g'.toInt() -> Pair(
                    R.drawable.sensor_light_normal_ic,
                    CommonR.string.ad8e117cc518a6fb471808dcf5fb8e3d4
                )
                'h'.toInt() -> Pair(
                    R.drawable.maple_alarm_sensor_icon,
                    CommonR.string.aab8e84af4ad38a4bc553626b72f2ecc4
                )
                'i'.toInt() -> Pair(
                    R.drawable.ic_lowtemperature,
                    CommonR.string.bbc_settings_label_temperature
                )
                'j'.toInt() -> Pair(
                    R.drawable.feed_air_quality_charcoal,
                    CommonR.string.sensor_chart_subtitle_air_quality
                )
                'k'.toInt() -> Pair(
                    R.drawable.feed_air_too_humid_yellow,
                    CommonR.string.bbc_settings_label_humidity
                )
                else -> {
                    ArloLog.e(TAG, "The Item Type ${widgetOption.itemType} is not supported")
                    null
                }
            }

            pair?.let {
                binding.icon.setImageResource(pair.first)
                binding.label.setText(pair.second)
            }

            when {
                // Branch order matters: an option that is disabled keeps its real selection state
                // even if it also exists, and only its icon is dimmed.
                widgetOption.isDisabled -> {
                    with(binding.radio) {
                        this.isChecked = isSelected
                        // Clearing the listener keeps a reused holder from carrying over the
                        // handler of an earlier selectable binding.
                        this.setOnClickListener(null)
                        this.isEnabled = false
                    }
                    binding.icon.alpha = ITEM_DISABLED_ALPHA
                    binding.radio.alpha = ITEM_NORMAL_ALPHA
                    binding.label.alpha = ITEM_NORMAL_ALPHA
                }
                // An existing widget shows as checked whatever the selection is, and all three
                // views are dimmed.
                widgetOption.exists -> {
                    with(binding.radio) {
                        this.isChecked = true
                        this.setOnClickListener(null)
                        this.isEnabled = false
                    }
                    binding.icon.alpha = ITEM_DISABLED_ALPHA
                    binding.radio.alpha = ITEM_DISABLED_ALPHA
                    binding.label.alpha = ITEM_DISABLED_ALPHA
                }
                else -> {
                    with(binding.radio) {
                        this.isEnabled = true
                        this.isChecked = isSelected
                        // Reports this option's itemType, which the adapter stores as the new
                        // selection.
                        this.setOnClickListener { onItemSelected(widgetOption.itemType) }
                    }
                    binding.icon.alpha = ITEM_NORMAL_ALPHA
                    binding.radio.alpha = ITEM_NORMAL_ALPHA
                    binding.label.alpha = ITEM_NORMAL_ALPHA
                }
            }
        }

        companion object {
            private const val ITEM_DISABLED_ALPHA = 0.3f
            private const val ITEM_NORMAL_ALPHA = 1f
        }
    }

    class HeaderViewHolder(private val binding: WidgetHeaderLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: WidgetListItem) {
            // Only the two header types are valid here; passing an item row throws.
            binding.header.text = when (item.itemType) {
                ItemType.HEADER_WIDGET_TYPE -> binding.root.resources.getString(CommonR.string.aaf2fd7b26bab214e2b7cf3e746ee2533)
                ItemType.HEADER_CAMERA_TYPE -> binding.root.resources.getString(CommonR.string.a193314c513af25290d3dfe8051c9e52f)
                else -> error("Illegal header type")
            }
        }
    }
}

/**
 * Treats itemTypes 0 to 2 as camera widgets, and a fixed set of letter codes plus 1001 as
 * non-camera; any other value throws, which addHeaders can trigger while it searches.
 */
fun WidgetOption.isCameraWidgetType(): Boolean {
    return when (this.itemType) {
        0, 1, 2 -> {
            true
        }
        'd'.toInt(),
        'e'.toInt(),
        'f'.toInt(),
        'g'.toInt(),
        'h'.toInt(),
        'i'.toInt(),
        'j'.toInt(),
        'k'.toInt(),
        'l'.toInt(),
        'm'.toInt(),
        'n'.toInt(),
        'o'.toInt(),
        'p'.toInt(),
        'q'.toInt(),
        'r'.toInt() -> {
            false
        }
        1001 -> false
        else -> error("Illegal Widget type")
    }

}
