/*
 * Binds sensor statuses into rows inflated from the status item layout, mapping each status to its
 * icon and text through SensorStatusHelper; the list handling itself comes from
 * BaseRecyclerAdapter.
 */
package com.lansalor.app.main.details.noncamera.sensor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.lansalor.app.databinding.SensorDetailsStatusItemBinding
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.app.widget.sensors.SensorStatusHelper
import com.lansalor.devices.widget.sensors.SensorStatus

/**
 * The statuses of a sensor on its details screen: one row per status, with its icon and text.
 */
class SensorDetailsStatusAdapter :
    BaseRecyclerAdapter<SensorStatus, SensorDetailsStatusAdapter.StatusViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StatusViewHolder(
        SensorDetailsStatusItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    class StatusViewHolder(private val binding: SensorDetailsStatusItemBinding) :
        BaseRecyclerAdapter.ViewHolder<SensorStatus>(binding.root) {

        // Created in code and added to the compoundStatus container once per holder, so recycled
        // rows reuse this text view instead of adding another.
        private val statusText = TextView(binding.root.context).also { binding.compoundStatus.addView(it) }

        override fun bind(item: SensorStatus) {
            // Icon and text are both looked up from the status alone, so equal statuses always
            // show the same row.
            binding.icon.setImageResource(SensorStatusHelper.getDrawableForSensorStatus(item))
            statusText.text = SensorStatusHelper.getTextForSensorStatus(item, binding.root.context)
        }
    }
}
