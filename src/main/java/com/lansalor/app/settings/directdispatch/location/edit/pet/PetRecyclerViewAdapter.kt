/*
 * Shows a list of Pet items in which each row displays only the pet's additional info text, with
 * one inflated row binding per view holder.
 */
package com.lansalor.app.settings.directdispatch.location.edit.pet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.app.databinding.ViewSettingsEmergencyAccessLocationEditPetBinding
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.emergencyaccess.domain.location.model.Pet

class PetRecyclerViewAdapter(pets: List<Pet>) : BaseRecyclerAdapter<Pet, PetRecyclerViewAdapter.ViewHolder>(pets) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewSettingsEmergencyAccessLocationEditPetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: ViewSettingsEmergencyAccessLocationEditPetBinding) : BaseRecyclerAdapter.ViewHolder<Pet>(binding.root) {
        override fun bind(item: Pet) {
            // The text is set on every bind, so a recycled row never keeps the previous pet's
            // info.
            binding.additionalInfo.run { text = item.additionalInfo }
        }
    }
}
