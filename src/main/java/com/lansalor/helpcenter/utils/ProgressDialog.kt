package com.lansalor.helpcenter.utils

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Blocking progress dialog with a message: back presses and outside taps do not close it, only
 * dismiss() does.
 */
class ProgressDialog() : DialogFragment() {

    /**
     * The message is kept in the arguments, so a dialog the system recreates still shows it.
     */
    constructor(message: String) : this() {
        arguments = Bundle().apply { putString(MESSAGE_KEY, message) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val activity = requireActivity()
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        val progressBar = ProgressBar(activity).apply {
            isIndeterminate = true
            setPadding(padding, padding, padding, padding)
        }
        return AlertDialog.Builder(activity)
            .setMessage(arguments?.getString(MESSAGE_KEY))
            .setView(progressBar)
            .setCancelable(false)
            .create()
    }

    companion object {
        private const val MESSAGE_KEY = "MESSAGE_KEY"
    }
}
