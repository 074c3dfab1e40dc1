/*
 * Shows a dialog after the trial has ended, with a subscribe button that runs the caller's sign-up
 * callback and then dismisses, and a close button that only dismisses. The dialog keeps the
 * FragmentManager it was built with, so callers use the no-argument show() from TrialDialog rather
 * than passing a manager.
 */
package com.lansalor.app.arlosmart.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lansalor.app.arlosmart.dialog.trial.TrialDialog
import com.lansalor.app.databinding.DialogDevicesTrialAfterExpirationBinding
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment

/**
 * Dialog, which notify about trial expiration
 */
class DeviceTrialAfterExpirationDialog(
    private val fm: FragmentManager,
    private val onSignUpClicked: () -> Unit
) : TrialDialog, ConstraintHeightDialogFragment() {

    private var _binding: DialogDevicesTrialAfterExpirationBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so use it
     * only while the view exists.
     */
    private val binding get() = _binding!!

    override val widthAspect: Float = 0.92f
    override val heightAspectConstraint: Float = 0.95f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDevicesTrialAfterExpirationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.subscribeNow.setOnClickListener {
            onSignUpClicked()
            dismiss()
        }
        binding.actionClose.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
