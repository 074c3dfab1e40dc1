/*
 * Dialog fragment whose back press first navigates up in the fragment's NavController.
 */
package com.lansalor.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController

open class NavHostDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Falls back to default back handling, which cancels a cancelable dialog, only
                // when navigateUp has nothing to pop.
                if (!findNavController().navigateUp()) {
                    super.onBackPressed()
                }
            }
        }
    }
}
