/*
 * Binds the mode-test actions to rows; setItems replaces the whole list and redraws every row
 * without diffing. Each row's spinner, icon and text follow only from the action's subtype, so the
 * caller shows progress by passing a new list.
 */
package com.lansalor.app.setup.security.hub.mode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.ItemSetupSecurityHubTestTheSystemActionBinding
import com.lansalor.commonresources.R
import com.lansalor.devices.security.hub.KeypadKey

/**
 * Lists the steps of the mode test. A step in progress shows the spinner, a finished step the
 * check icon and an incorrect pin the close icon; the other steps show text only.
 */
class SetupSecurityHubModeEducationActionsAdapter :
    RecyclerView.Adapter<SetupSecurityHubModeEducationActionsAdapter.ViewHolder>() {

    private var items: List<SetupSecurityHubModeEducationContract.Action> = emptyList()

    fun setItems(actions: List<SetupSecurityHubModeEducationContract.Action>) {
        items = actions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemSetupSecurityHubTestTheSystemActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val binding: ItemSetupSecurityHubTestTheSystemActionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every visibility is set on each bind because holders are recycled and would otherwise
         * keep another row's state.
         */
        fun bind(action: SetupSecurityHubModeEducationContract.Action) {
            val context = binding.root.context
            binding.pbLoading.visibility =
                if (action is SetupSecurityHubModeEducationContract.Action.ModeChangeInProgress) View.VISIBLE else View.GONE
            // Only success and incorrect pin have an icon; for the rest the view is hidden, so a
            // recycled row drops its old icon.
            val iconId = when (action) {
                is SetupSecurityHubModeEducationContract.Action.ModeChangeSuccess -> R.drawable.maple_hub_check_icon
                is SetupSecurityHubModeEducationContract.Action.IncorrectPin -> R.drawable.maple_hub_close_icon
                else -> null
            }
            binding.ivActionNumber.visibility = if (iconId != null) View.VISIBLE else View.GONE
            iconId?.let { binding.ivActionNumber.setImageResource(it) }
            // An incorrect pin reuses the re-enter prompt; press, progress and success show the
            // text for the key involved, and stop panic has its own text.
            binding.tvAction.text = context.getString(
                when (action) {
                    is SetupSecurityHubModeEducationContract.Action.EnterThePin,
                    is SetupSecurityHubModeEducationContract.Action.IncorrectPin -> R.string.auto_maple_hub_onboarding_re_enter_pin
                    is SetupSecurityHubModeEducationContract.Action.PressTheButton -> getModeText(action.modeKey)
                    is SetupSecurityHubModeEducationContract.Action.ModeChangeInProgress -> getModeText(action.pressedKey)
                    is SetupSecurityHubModeEducationContract.Action.ModeChangeSuccess -> getModeText(action.pressedKey)
                    is SetupSecurityHubModeEducationContract.Action.StopPanic -> R.string.deactivate_panic_message
                }
            )
        }

        /**
         * Any key other than ArmAway, ArmHome or Panic, Disarm included, maps to the disarm text.
         */
        private fun getModeText(key: KeypadKey): Int = when (key) {
            KeypadKey.ArmAway -> R.string.auto_maple_hub_onboarding_test_the_system_arm_away
            KeypadKey.ArmHome -> R.string.auto_maple_hub_onboarding_test_the_system_arm_home
            KeypadKey.Panic -> R.string.auto_maple_hub_onboarding_test_the_system_panic
            else -> R.string.auto_maple_hub_onboarding_test_the_system_disarm
        }
    }
}
