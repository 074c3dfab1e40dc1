/*
 * Dialog fragment with a subscribe button that runs onSignUpClicked and then dismisses, and a
 * close button that only dismisses. It keeps the FragmentManager from construction, so the
 * TrialDialog show() needs no arguments. The view binding exists only from onCreateView until
 * onDestroyView.
 */
package com.lansalor.app.arlosmart.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lansalor.app.arlosmart.dialog.trial.TrialDialog
import com.lansalor.app.databinding.DialogDevicesTrial7DaysAfterExpirationBinding
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment

class DeviceTrial7DaysAfterExpirationDialog(
    private val fm: FragmentManager,
    private val onSignUpClicked: () -> Unit
) : ConstraintHeightDialogFragment(), TrialDialog {

    override val heightAspectConstraint = 0.95f
    override val widthAspect: Float = 0.92f

    private var _binding: DialogDevicesTrial7DaysAfterExpirationBinding? = null

    /**
     * requireNotNull throws IllegalArgumentException if this is read outside the view's lifetime.
     */
    private val binding
        get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDevicesTrial7DaysAfterExpirationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.subscribeNow.setOnClickListener {
            onSignUpClicked()
            // The callback runs before dismiss, while the dialog is still attached.
            dismiss()
        }

        binding.actionClose.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        // Fragment.tag is null until the fragment has been added, so the first show passes a null
        // tag.
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view, and the binding would otherwise keep
        // the destroyed views alive.
        _binding = null
    }
}
