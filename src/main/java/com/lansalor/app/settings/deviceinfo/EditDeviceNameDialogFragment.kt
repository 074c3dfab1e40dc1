/*
 * show() puts the current name in the arguments and keeps the listener in a field. onViewCreated
 * fills the name field from those arguments and wires Save to trim the text, report it and
 * dismiss.
 */
package com.lansalor.app.settings.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lansalor.app.databinding.EditDeviceNameDialogBinding
import com.lansalor.ui.binding.viewBinding

/**
 * Lets the user type a new device name; Save hands a non-blank name to the listener and closes.
 */
class EditDeviceNameDialogFragment : DialogFragment() {

    private val binding: EditDeviceNameDialogBinding? by viewBinding(EditDeviceNameDialogBinding::bind)

    /**
     * Set only by show() and never saved to state, so a dialog the system recreates only
     * dismisses on Save.
     */
    private var listener: OnDeviceNameSavedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = EditDeviceNameDialogBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only on first creation, so a restored dialog keeps what the user had typed instead
        // of resetting it to the original name.
        if (savedInstanceState == null) {
            binding?.deviceName?.text = arguments?.getString(ARG_DEVICE_NAME)
        }
        binding?.saveButton?.setOnClickListener {
            // After trimming, "  Hall " is passed as "Hall". Whitespace-only input counts as empty
            // and reaches no listener.
            val name = binding?.deviceName?.text?.trim()
            if (!name.isNullOrEmpty()) {
                listener?.onDeviceNameSaved(name)
            }
            // Dismisses whether or not a name was passed on.
            dismiss()
        }
    }

    fun interface OnDeviceNameSavedListener {
        fun onDeviceNameSaved(name: String)
    }

    companion object {
        private const val TAG = "EditDeviceNameDialogFragment"
        private const val ARG_DEVICE_NAME = "DEVICE_NAME"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, deviceName: String?, listener: OnDeviceNameSavedListener) {
            EditDeviceNameDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_DEVICE_NAME, deviceName) }
                // The listener goes into a field, unlike the name, which travels in the arguments.
                this.listener = listener
            }.show(fragmentManager, TAG)
        }
    }
}
