/*
 * Onboarding dialog that offers to enable touch ID. Enabling it stores the setting through
 * VuezoneModel, and each button dismisses the dialog before running the matching listener passed
 * in by the caller. The view binding exists only between onCreateView and onDestroyView.
 */
package com.lansalor.app.arlosmart.dialog.touchid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lansalor.app.databinding.AlertDialogTouchIdOnboardLayoutBinding
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment

class TouchIdDialog(
    private val fm: FragmentManager? = null,
    private val onEnableTouchIdClicked : View.OnClickListener = View.OnClickListener {},
    private val onSkipTouchIdClicked : View.OnClickListener = View.OnClickListener {}
): ConstraintHeightDialogFragment() {

    private var _binding: AlertDialogTouchIdOnboardLayoutBinding? = null
    // Throws if read outside the view lifecycle, when _binding is null.
    private val binding get() = requireNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored after rotation or process death: the listeners are lost.
        if (savedInstanceState != null) {
            // Clearing showsDialog keeps the restored instance from being displayed while it
            // dismisses itself.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AlertDialogTouchIdOnboardLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnDialogEnableTouchID.setOnClickListener {
            VuezoneModel.setTouchIDEnabled(true)
            this.dismiss()
            // The listener receives the fragment's root view, not the button that was clicked.
            onEnableTouchIdClicked.onClick(view)
        }
        binding.actionClose.setOnClickListener {
            this.dismiss()
            onSkipTouchIdClicked.onClick(view)
        }
    }

    fun show() {
        // Throws if the dialog was built without a FragmentManager, and tag is the fragment's own
        // tag, which stays null until it has been added with one.
        this.show(requireNotNull(fm), tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
