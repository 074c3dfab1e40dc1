/*
 * Shows a dialog warning that one trial day remains; the subscribe button calls the sign-up
 * callback before dismissing, and the close button just dismisses.
 */
package com.lansalor.app.arlosmart.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lansalor.app.arlosmart.dialog.trial.TrialDialog
import com.lansalor.app.databinding.DialogDevicesTrial1DayBeforeExpirationBinding
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment

/**
 * Dialog, which notifies about one remaining day for the trial
 */
class DevicesTrial1DayBeforeExpirationDialog(
    private val fm: FragmentManager,
    private val onSignUpClicked: () -> Unit
) : TrialDialog, ConstraintHeightDialogFragment() {

    private var _binding: DialogDevicesTrial1DayBeforeExpirationBinding? = null
    private val binding get() = _binding!!

    override val widthAspect: Float = 0.92f
    override val heightAspectConstraint: Float = 0.95f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDevicesTrial1DayBeforeExpirationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.actionClose.setOnClickListener {
            dismiss()
        }
        binding.subscribeNow.setOnClickListener {
            onSignUpClicked()
            dismiss()
        }
    }

    /**
     * Uses the FragmentManager given at construction and the fragment's own tag, which the
     * framework leaves null until the fragment has been added, so callers need no manager of their
     * own.
     */
    override fun show() {
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding once the view is destroyed stops the fragment, which can outlive
        // its view, from holding the old view tree.
        _binding = null
    }

}
