/*
 * Builds the informational dialog that offers direct dispatch setup, with a set-up button and a
 * maybe-later button wired to caller callbacks.
 */
package com.lansalor.app.alarm.engagement.popup

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.lansalor.app.R
import com.lansalor.app.ui.dialog.InformationalDialogFragment

class DirectDispatchSetupPopupFactory(
        private val context: Context
) {

    fun create(onSetupCallback: Runnable): InformationalDialogFragment {
        // Wraps the Runnable as a lambda and passes a no-op dismiss callback.
        return create({ onSetupCallback.run() }, {})
    }

    fun create(onSetupCallback: () -> Unit, onDismissCallback: () -> Unit): InformationalDialogFragment {
        val title = context.getString(R.string.af8bc003a69c8795dc11817c9eb8ae5c2)
        val description = context.getString(R.string.a1b88dd6f81461c98e4386aab4aa9df62)

        return InformationalDialogFragment.create(
                title, description, true, R.drawable.img_direct_dispatch_popup,
                context.getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                object : InformationalDialogFragment.OnButtonClickCallback {
                    override fun onButtonClick(dialog: DialogFragment) {
                        // Setup runs first, then the dismiss callback, and only then is the dialog
                        // closed. onDismissCallback therefore fires for both buttons, so a caller
                        // can treat it as the single hook for the popup being finished.
                        onSetupCallback()
                        onDismissCallback()
                        dialog.dismiss()
                    }
                },
                context.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later),
                object : InformationalDialogFragment.OnButtonClickCallback {
                    override fun onButtonClick(dialog: DialogFragment) {
                        // Maybe later fires only the dismiss callback and skips setup.
                        onDismissCallback()
                        dialog.dismiss()
                    }
                }
        )
    }
}
