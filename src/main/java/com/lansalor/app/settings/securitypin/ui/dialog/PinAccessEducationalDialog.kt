/*
 * Shows a guide dialog about PIN access in which both the close icon and the continue button run
 * the caller's callback and then dismiss the dialog. The companion show creates the dialog, stores
 * the callback on it and then shows it under a fixed tag.
 */
package com.lansalor.app.settings.securitypin.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lansalor.app.databinding.PinsAccessGuideDialogBinding
import com.lansalor.ui.binding.viewBinding

class PinAccessEducationalDialog : DialogFragment() {

    /**
     * The delegate binds to the view that onCreateView inflated, and the null checks below wire
     * the buttons only when that binding resolves.
     */
    private val binding: PinsAccessGuideDialogBinding? by viewBinding(PinsAccessGuideDialogBinding::bind)
    private var callback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = PinsAccessGuideDialogBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.actionClose?.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still attached, and nothing
            // runs if it was never set.
            callback?.invoke()
            dismiss()
        }
        binding?.continueButton?.setOnClickListener {
            callback?.invoke()
            dismiss()
        }
    }

    companion object {
        private const val TAG = "PinAccessEducationalDialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, onDismissClick: () -> Unit) {
            val dialog = PinAccessEducationalDialog().apply {
                // The callback is stored on the instance before show, so the click listeners wired
                // in onViewCreated can find it.
                callback = onDismissClick
            }
            dialog.show(fragmentManager, TAG)
        }
    }
}
