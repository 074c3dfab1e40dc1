/*
 * Shows a list of pets in a RecyclerView. It inflates one pet row per holder and fills only that
 * row's additional-info text from each Pet.
 */
package com.lansalor.app.settings.emergencyresponse.location.edit.pet

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lansalor.app.databinding.ViewSettingsEmergencyAccessLocationEditPetBinding
import com.lansalor.emergencyaccess.domain.location.model.Pet
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter

class PetRecyclerViewAdapter(pets: List<Pet>): BaseRecyclerAdapter<Pet, PetRecyclerViewAdapter.ViewHolder>(pets) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // holder views itself.
        val binding = ViewSettingsEmergencyAccessLocationEditPetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: ViewSettingsEmergencyAccessLocationEditPetBinding) : BaseRecyclerAdapter.ViewHolder<Pet>(binding.root) {
        override fun bind(item: Pet) {
            binding.additionalInfo.text = item.additionalInfo
        }
    }
}
