package com.lansalor.app.settings.sensor.bypass

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.BottomsheetSensorSettingsBypassBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom Sheet Dialog for the bypass options of one sensor. An instance the system recreates
 * (rotation, process restore) has no inputs and closes itself.
 */
class SettingsSensorBypassBottomSheetDialogFragment(
    val options: List<BypassOptionItem>? = null,
    var onCancelClickListener: () -> Unit = {},
    val onBypassItemClickListener: (timeout: Int) -> Unit = {}
) :
    BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; binding throws if read before that.
     */
    private var _binding: BottomsheetSensorSettingsBypassBinding? = null

    // This property is only valid after onCreateView.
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

        // Set the options
        binding.rvBypassOptions.layoutManager = LinearLayoutManager(requireActivity())
        // Taps only forward the timeout; the sheet stays open unless the listener dismisses it.
        binding.rvBypassOptions.adapter = SettingsSensorBypassAdapter(options!!) {
            onBypassItemClickListener(it)
        }

        // Set the button listener
        binding.btnCancel.setOnClickListener {
            onCancelClickListener()
            // The cancel button reports the cancel itself before dismiss, because onCancel does
            // not run when dismiss is called directly.
            dismiss()
        }

        return binding.root
    }

    /**
     * Function that handles the dismissal of the modal by touching anywhere outside
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs for outside touches and back presses, so every cancel path calls the listener once.
        onCancelClickListener()
    }
}
