package com.lansalor.app.settings.motionaudio

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice

/**
 * Asks whether an action device should be removed from the rule. Only the remove button runs the
 * confirm callback; cancel just dismisses.
 */
class ActionDeviceRemovalDialog : DialogFragment() {

    /**
     * Set by the caller and never saved to state, so a dialog the system recreates only dismisses.
     */
    private var confirmCallback: (() -> Unit)? = null

    fun setConfirmCallback(callback: () -> Unit) {
        confirmCallback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val deviceName = arguments?.getString(DEVICE_NAME_KEY)
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.arlo_smart_rule_summary_dialog_confirm_action_removal, deviceName))
            .setPositiveButton(R.string.activity_remove) { _, _ -> confirmCallback?.invoke() }
            .setNegativeButton(R.string.activity_cancel, null)
            .create()
    }

    companion object {
        private const val DEVICE_NAME_KEY = "DEVICE_NAME_KEY"

        fun newInstance(device: ArloSmartDevice) = ActionDeviceRemovalDialog().apply {
            arguments = bundleOf(DEVICE_NAME_KEY to device.deviceName)
        }
    }
}
