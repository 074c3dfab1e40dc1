package com.lansalor.app.settings.sensor.bypass.sensor

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.BottomsheetSensorSettingsBypassBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * An instance the system recreates (rotation, process restore) has no inputs and closes itself.
 */
internal class SettingsSensorBypassBottomSheetDialogFragment(
    val options: List<BypassOptionItem>? = null,
    var onCancelClickListener: () -> Unit = {},
    val onBypassItemClickListener: (bypassDuration: Int) -> Unit = {}
) : BottomSheetDialogFragment() {

    private var _binding: BottomsheetSensorSettingsBypassBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (options == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomsheetSensorSettingsBypassBinding.inflate(inflater, container, false)
        val rootView = binding.root

        binding.rvBypassOptions.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = SettingsSensorBypassAdapter(options!!, onBypassItemClickListener)
        }

        binding.btnCancel.setOnClickListener {
            // User cancelled. Pull the trigger on the listener then close modal
            onCancelClickListener()
            // dismiss() does not trigger onCancel, so the listener is called here and fires only
            // once.
            dismiss()
        }

        return rootView
    }

    /**
     * Back presses and taps outside the sheet arrive here instead of at the cancel button, so the
     * listener also fires on this path.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // If the user clicks outside the modal or presses back
        // we should trigger the listener as the modal will be closed
        onCancelClickListener()
    }
}
