/*
 * Full-screen dialog that shows a call button and a cancel button. The call button's label merges
 * the sound-alarm text with the given number. Tapping call runs the supplied callback and then
 * closes the dialog, while cancel only closes it. The binding is inflated when the dialog is
 * constructed and attached in onCreate, so its views can be read before the dialog is shown.
 */
package com.lansalor.ui.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.DialogCallAFriendBinding

class CallAFriendDialog(
    context: Context,
    private val number: String,
    private val onCallClick: () -> Unit
) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
    val binding = DialogCallAFriendBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        window?.setBackgroundDrawableResource(R.color.dialog_background)
        binding.callAction.text = context.getString(
            com.lansalor.commonresources.R.string.emergency_merge_two_sentences,
            context.getString(com.lansalor.commonresources.R.string.e911_cta_sound_alarm),
            number
        )

        // The callback runs before dismiss, so it fires while the dialog is still on screen.
        binding.callAction.setOnClickListener {
            onCallClick()
            dismiss()
        }

        binding.cancelAction.setOnClickListener {
            dismiss()
        }
    }
}
