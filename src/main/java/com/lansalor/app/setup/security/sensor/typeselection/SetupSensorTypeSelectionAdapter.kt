/*
 * Backs the RecyclerView of sensor type cards. Each row inflates a profile card binding and shows
 * the item's title, description and image. When a card is tapped, the row reports that item's
 * sensor type to the listener.
 */
package com.lansalor.app.setup.security.sensor.typeselection

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.databinding.SetupSensorProfileCardBinding
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

class SetupSensorTypeSelectionAdapter(
    private val dataSet: List<SetupSensorTypeItem>,
    private val listener: (SetupSensorType) -> Unit,
) : RecyclerView.Adapter<SetupSensorTypeSelectionAdapter.SelectionViewHolder>() {

    class SelectionViewHolder(
        private val itemBinding: SetupSensorProfileCardBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: SetupSensorTypeItem) {
            itemBinding.run {
                tvProfileTitle.text = root.resources.getString(item.titleRes)
                tvProfileTitle.contentDescription = root.resources.getString(item.contentDescription)
                imageProfile.setImageResource(item.imageRes)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val itemBinding = SetupSensorProfileCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val viewHolder = SelectionViewHolder(itemBinding)
        // The click listener is attached once per holder rather than on every bind, so it reads
        // the adapter position at click time. NO_POSITION means the holder is no longer tied to a
        // row, and the tap is then ignored.
        viewHolder.itemView.setOnClickListener {
            val position = viewHolder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener(dataSet[position].setupSensorType)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun getItemCount() = dataSet.size
}
