/*
 * Shows a chooser with erase, reset and erase-and-reset buttons, aimed at one device or at all
 * devices, and returns the choice through the Fragment Result API. getInstance stores a
 * serializable model in the arguments. onCreateView reads the model back, applies its texts and
 * enabled flags, and wires the buttons. A tap maps the model's DialogType to a DeviceAction and
 * posts it under REQUEST_KEY. Sending a result does not dismiss the dialog.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.lansalor.privacycenter.databinding.DialogSelectDeviceActionBinding
import java.io.Serializable

class ArloDeviceActionDialog : DialogFragment() {

    private var _binding: DialogSelectDeviceActionBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private lateinit var dialogModel: ArloDeviceActionDialogModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogSelectDeviceActionBinding.inflate(inflater)
        binding.closeIcon.setOnClickListener { dismiss() }

        // For example, SingleDevice("a1") gives EraseDeviceAction("a1"), and MultiplyDevices gives
        // the EraseAllDevicesAction object.
        binding.erase.setOnClickListener {
            sendResult(
                when (val dialogType = dialogModel.dialogType) {
                    is DialogType.SingleDevice -> DeviceAction.EraseDeviceAction(dialogType.deviceId)
                    is DialogType.MultiplyDevices -> DeviceAction.EraseAllDevicesAction
                }
            )
        }
        binding.reset.setOnClickListener {
            sendResult(
                when (val dialogType = dialogModel.dialogType) {
                    is DialogType.SingleDevice -> DeviceAction.ResetDeviceAction(dialogType.deviceId)
                    is DialogType.MultiplyDevices -> DeviceAction.ResetAllDevicesAction
                }
            )
        }

        binding.eraseAndReset.setOnClickListener {
            sendResult(
                when (val dialogType = dialogModel.dialogType) {
                    is DialogType.SingleDevice -> DeviceAction.ResetAndEraseDeviceAction(dialogType.deviceId)
                    is DialogType.MultiplyDevices -> DeviceAction.ResetAndEraseAllDevicesAction
                }
            )
        }

        // The cast throws if arguments are null or lack the model, so the dialog must be built
        // through getInstance. Reading the model from arguments on each view creation lets it
        // survive fragment recreation.
        val restoredModel = arguments?.getSerializable(DIALOG_MODEL_KEY) as ArloDeviceActionDialogModel
        applyModel(restoredModel)
        // The click handlers read dialogModel only when a button is tapped, and that happens after
        // this assignment.
        dialogModel = restoredModel
        return binding.root
    }

    private fun sendResult(result: DeviceAction) {
        // A listener registered for REQUEST_KEY reads the Serializable DeviceAction from
        // DEVICE_ACTION_DATA_KEY.
        setFragmentResult(REQUEST_KEY, bundleOf(DEVICE_ACTION_DATA_KEY to result))
    }

    private fun applyModel(model: ArloDeviceActionDialogModel) {
        binding.apply {
            title.text = model.title
            description.text = model.description
            erase.text = model.eraseText
            reset.text = model.resetText
            eraseAndReset.text = model.eraseAndResetText

            // The enabled flags are applied separately from the texts. A null text gives an empty
            // label, but the button's enabled state is still set from its flag.
            erase.isEnabled = model.eraseEnabled
            reset.isEnabled = model.resetEnabled
            eraseAndReset.isEnabled = model.eraseAndResetEnabled
        }
    }

    open class ArloDeviceActionDialogModel(
        val title: String,
        val description: String,
        val resetText: String?,
        val eraseText: String?,
        val eraseAndResetText: String?,

        val resetEnabled: Boolean,
        val eraseEnabled: Boolean,
        val eraseAndResetEnabled: Boolean,

        val dialogType: DialogType,
    ) : Serializable

    companion object {

        private const val DIALOG_MODEL_KEY = "DIALOG_MODEL_KEY"
        const val REQUEST_KEY = "ARLO_DEVICE_ACTION_DIALOG_REQUEST_KEY"
        const val DEVICE_ACTION_DATA_KEY = "ARLO_DEVICE_ACTION_DATA_KEY"

        fun getInstance(model: ArloDeviceActionDialogModel) = ArloDeviceActionDialog().apply {
            arguments = bundleOf(DIALOG_MODEL_KEY to model)
        }
    }
}
