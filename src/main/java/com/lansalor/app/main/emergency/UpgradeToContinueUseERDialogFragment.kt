/*
 * Shows a fullscreen upgrade prompt and reports to its caller whether the user chose to continue.
 * The back image only dismisses the dialog. The continue button posts an empty fragment result
 * under a private key and then dismisses. The key is private, so a caller can only hear about the
 * click through registerResultListener. That call must use the same FragmentManager that shows
 * this dialog and must happen before the click.
 */
package com.lansalor.app.main.emergency

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import com.lansalor.app.databinding.FragmentInformUpgradeUx4Binding
import com.lansalor.commonresources.R
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.dialog.FullscreenDialogFragment

class UpgradeToContinueUseERDialogFragment : FullscreenDialogFragment() {
    /**
     * Binds the view inflated in onCreateView; the value is nullable, so onViewCreated reaches it
     * through a safe call.
     */
    private val viewBinding by viewBinding(FragmentInformUpgradeUx4Binding::bind)

    /**
     * Inflates the layout without attaching it; the delegated viewBinding then binds this returned
     * root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        FragmentInformUpgradeUx4Binding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is null, no click listeners are set and the text and image stay as the
        // layout defines them.
        viewBinding?.let { viewBinding ->
            viewBinding.root.setBackgroundColor(Color.WHITE)

            viewBinding.setupImageBack.setOnClickListener {
                dismiss()
            }

            viewBinding.setupFragmentButtonContinue.setOnClickListener {
                // The bundle is empty because only the arrival of a result under this key carries
                // meaning.
                setFragmentResult(RESULT_API_REQUEST_UPGRADE_TO_USE_ER_KEY, bundleOf())
                dismiss()
            }

            viewBinding.setupTextDescription.text = getString(R.string.i_rr_upgrade_save_error_1)

            viewBinding.contentImage.setImageResource(R.drawable.plus_banner_optimized)
        }
    }

    companion object {
        private const val RESULT_API_REQUEST_UPGRADE_TO_USE_ER_KEY =
            "RESULT_API_REQUEST_UPGRADE_TO_USE_ER_KEY"

        fun registerResultListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            onContinueClickAction: () -> Unit
        ) {
            // The fragment-result API delivers to this listener only while lifecycleOwner is at
            // least started and removes it when that owner is destroyed.
            fragmentManager.setFragmentResultListener(
                RESULT_API_REQUEST_UPGRADE_TO_USE_ER_KEY,
                lifecycleOwner
            ) { _, _ ->
                onContinueClickAction()
                // Clears any result still stored under the key, so a later registration does not
                // run the continue action again for an old click.
                fragmentManager.clearFragmentResult(RESULT_API_REQUEST_UPGRADE_TO_USE_ER_KEY)
            }
        }
    }

    override fun getTheme() = R.style.Theme_AppCompat_Arloblue_NoActionBar_Dialog_Floating
}
