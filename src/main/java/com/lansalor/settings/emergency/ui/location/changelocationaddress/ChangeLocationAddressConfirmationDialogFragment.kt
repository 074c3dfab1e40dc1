/*
 * Shows a cancelable Continue/Cancel confirmation dialog and hands the user's answer to a caller
 * through the fragment-result API. Callers subscribe with registerResultListener, and the dialog
 * posts its answer with dismissWithResult. Both sides use the same private request key and boolean
 * result key, so only this class's own listener can read the answer. Continue posts true and
 * Cancel posts false. Dismissing by back press or an outside tap posts nothing.
 */
package com.lansalor.settings.emergency.ui.location.changelocationaddress

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import com.lansalor.commonresources.R

internal class ChangeLocationAddressConfirmationDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.a4cfbf671a675e9ab4594721c7e26e53b)
            .setMessage(R.string.a2867fe089168af3d00156c1b965999a4)
            .setCancelable(true)
            .setPositiveButton(R.string.activity_continue) { _, _ -> dismissWithResult(true) }
            .setNegativeButton(R.string.activity_cancel) { _, _ -> dismissWithResult(false) }
            .create()

    /**
     * Posts the result before dismissing. A listener that is at least started receives it at once;
     * otherwise it is stored until one is.
     */
    private fun dismissWithResult(isUserAgreed: Boolean) {
        setFragmentResult(
            CHANGE_LOCATION_ADDRESS_REQUEST_KEY,
            bundleOf(CHANGE_LOCATION_RESULT_KEY to isUserAgreed)
        )
        dismiss()
    }

    companion object {
        private const val CHANGE_LOCATION_ADDRESS_REQUEST_KEY = "CHANGE_LOCATION_ADDRESS_REQUEST_KEY"
        private const val CHANGE_LOCATION_RESULT_KEY = "CHANGE_LOCATION_RESULT_KEY"

        /**
         * Callers can subscribe without knowing the keys. The callback runs only while
         * lifecycleOwner is at least started.
         */
        fun registerResultListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            resultReceivedAction: (Boolean) -> Unit
        ) {
            fragmentManager.setFragmentResultListener(
                CHANGE_LOCATION_ADDRESS_REQUEST_KEY,
                lifecycleOwner
            ) { _, resultBundle ->
                resultReceivedAction(resultBundle.getBoolean(CHANGE_LOCATION_RESULT_KEY))
                // Drops any stored result under this key after handling, so it is not delivered
                // again.
                fragmentManager.clearFragmentResult(CHANGE_LOCATION_ADDRESS_REQUEST_KEY)
            }
        }
    }
}
