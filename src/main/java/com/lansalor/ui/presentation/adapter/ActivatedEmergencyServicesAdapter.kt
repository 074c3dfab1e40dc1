/*
 * Displays a list of EmergencyAction values as tiles. Each view holder inflates its binding
 * without attaching it to the parent, then picks a background and an icon drawable from the
 * action. Only SIREN, PANIC, FIRE, POLICE and MEDICAL are handled, and binding any other action
 * throws IllegalStateException.
 */
package com.lansalor.ui.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.EmergencyActivatedServiceBinding
import com.lansalor.app.utils.recycler.BaseRecyclerAdapter
import com.lansalor.ui.presentation.state.EmergencyAction

class ActivatedEmergencyServicesAdapter :
    BaseRecyclerAdapter<EmergencyAction, ActivatedEmergencyServicesAdapter.ActivatedEmergencyServicesViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActivatedEmergencyServicesViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because the RecyclerView adds the item view itself; passing
        // parent still lets the root's layout params be resolved.
        val binding = EmergencyActivatedServiceBinding.inflate(layoutInflater, parent, false)
        return ActivatedEmergencyServicesViewHolder(binding)
    }

    class ActivatedEmergencyServicesViewHolder(private val binding: EmergencyActivatedServiceBinding) :
        ViewHolder<EmergencyAction>(binding.root) {

        override fun bind(item: EmergencyAction) {
            // Both lookups use the root view's context, so drawables resolve against its theme.
            binding.root.context.let {
                binding.root.background = ContextCompat.getDrawable(
                    it, when (item) {
                        // SIREN and PANIC share the medical-named background, while FIRE, POLICE
                        // and MEDICAL use the default one.
                        EmergencyAction.SIREN, EmergencyAction.PANIC ->
                            R.drawable.emergency_slider_background_medical
                        EmergencyAction.FIRE, EmergencyAction.POLICE, EmergencyAction.MEDICAL ->
                            R.drawable.emergency_slider_background_default
                        else ->
                            throw IllegalStateException("Unsupported EmergencyAction: $item")
                    }
                )
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        it, when (item) {
                            // Icons differ per action except SIREN and PANIC, which share the
                            // white siren drawable; for example, FIRE gets emergency_slider_fire.
                            EmergencyAction.SIREN, EmergencyAction.PANIC ->
                                R.drawable.emergency_siren_white
                            EmergencyAction.FIRE ->
                                R.drawable.emergency_slider_fire
                            EmergencyAction.POLICE ->
                                R.drawable.emergency_slider_police
                            EmergencyAction.MEDICAL ->
                                R.drawable.emergency_slider_medical
                            else ->
                                throw IllegalStateException("Unsupported EmergencyAction: $item")
                        }
                    )
                )
            }
        }

    }

}
