/*
 * A RecyclerView adapter that shows one template row per mode in the list given at construction,
 * so item count and positions index that list directly. Each row shows an icon and a title chosen
 * by mode type, plus a description formatted with the mode name. Its add button reports the mode
 * type to the ActionListener.
 */
package com.lansalor.routines.ui.geofencing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.commonresources.R
import com.lansalor.routines.databinding.GeofenceTemplateItemBinding
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType

class GeofencingTemplatesAdapter(
    private val modes: List<Mode>,
    private val actionListener: ActionListener
) : RecyclerView.Adapter<GeofencingTemplatesAdapter.ViewHolder>() {

    interface ActionListener {
        fun onGeofenceTemplateSelected(modeType: ModeType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GeofenceTemplateItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(modes[position])
    }

    override fun getItemCount() = modes.size

    inner class ViewHolder(val binding: GeofenceTemplateItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(mode: Mode) {
            binding.modeIcon.setImageResource(getModeIcon(mode.modeType))
            binding.title.text = getGeofenceTypeText(mode.modeType)
            binding.description.text =
                binding.root.context.getString(R.string.ad48a9fc8b95edb9bc996bc6f4b299ebf, mode.name)
            // The click listener is set on every bind, so a recycled holder reports the mode it
            // currently shows.
            binding.add.setOnClickListener { actionListener.onGeofenceTemplateSelected(mode.modeType) }
        }

        /**
         * Mode types other than ArmAway, ArmHome and Standby give 0 instead of a drawable id.
         */
        private fun getModeIcon(modeType: ModeType) = when (modeType) {
            ModeType.ArmAway -> R.drawable.ic_armed_away
            ModeType.ArmHome -> R.drawable.ic_armed_home
            ModeType.Standby -> R.drawable.ic_standby
            else -> 0
        }


        /**
         * ArmAway uses the same text as EveryoneLeaves in GeofenceToUiModelAdapter, while ArmHome
         * and Standby use the AnyoneArrives text; each is joined with the second string by ", ".
         * Any other type returns null, which sets the title text to null.
         */
        private fun getGeofenceTypeText(modeType: ModeType) = when (modeType) {
            ModeType.ArmAway ->
                listOf(
                    binding.root.context.getString(R.string.a6fa60cef2962959203a5711f98a2a065),
                    binding.root.context.getString(R.string.bbc_hk_home_pg_title)
                ).joinToString()

            in listOf(ModeType.ArmHome, ModeType.Standby) ->
                listOf(
                    binding.root.context.getString(R.string.a46fb273897ee47257a586120aad7c129),
                    binding.root.context.getString(R.string.bbc_hk_home_pg_title)
                ).joinToString()

            else -> null
        }

    }
}
