/*
 * Error dialog whose title, description and button text can be replaced on each showDialog call. A
 * null argument leaves that view's current text in place, whether it came from the layout or from
 * an earlier call. In onCreate the window is stretched to full width, with its height fitted to
 * the content. The button only dismisses the dialog.
 */
package com.lansalor.ui.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.emergencyresponse.databinding.EmergencyErrorDialogBinding

class EmergencyErrorDialog(context: Context) : Dialog(context) {

    private val binding = EmergencyErrorDialogBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        initListeners()
    }

    private fun initListeners() {
        binding.dismiss.setOnClickListener {
            dismiss()
        }
    }

    fun showDialog(
        titleText: String? = null,
        descriptionText: String? = null,
        cancelText: String? = null,
    ) {
        // A call made while the dialog is already visible is ignored, so the shown texts are never
        // swapped mid-display.
        if (isShowing) return
        titleText?.let {
            binding.title.text = it
        }
        descriptionText?.let {
            binding.description.text = it
        }
        cancelText?.let {
            binding.dismiss.text = it
        }
        show()
    }
}
