/*
 * Non-cancellable modal dialog fragment that shows the inflated progress layout inside an
 * AlertDialog; creating it while not attached to an activity throws IllegalStateException.
 */
package com.lansalor.feed.ui.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lansalor.feed.databinding.ProgressDialogBinding

class ProgressDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val binding = ProgressDialogBinding.inflate(inflater, null, false)

        val dialog = activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            builder.setView(binding.root)
            builder.setCancelable(false)
            // DialogFragment applies its own cancelable flag to the dialog it shows, so the
            // builder setting alone would not stop back-press dismissal.
            isCancelable = false
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")

        return dialog
    }
}
