/*
 * Builds the informational dialog that invites the user to set up emergency response, with its two
 * buttons wired to caller-supplied callbacks. The main button runs the setup callback, then the
 * dismiss callback, then closes the dialog. The secondary button runs only the dismiss callback
 * and closes.
 */
package com.lansalor.app.alarm.engagement.popup

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.ui.dialog.InformationalDialogFragment
import com.lansalor.commonresources.R

class EmergencyResponseSetupPopupFactory(private val context: Context) {

    fun create(
        onSetupCallback: () -> Unit,
        onDismissCallback: () -> Unit
    ) = InformationalDialogFragment.create(
        title = context.getString(R.string.af8bc003a69c8795dc11817c9eb8ae5c2),
        description = context.getString(R.string.a1b88dd6f81461c98e4386aab4aa9df62),
        isCloseIconVisible = true,
        imageResource = if (UserLocationsStateUtils.isLocationsEnabled()) {
            R.drawable.img_emergency_response_popup_blue
        } else {
            com.lansalor.app.R.drawable.img_emergency_response_popup
        },
        mainButtonText = context.getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
        mainButtonCallback = object : InformationalDialogFragment.OnButtonClickCallback {
            override fun onButtonClick(dialog: DialogFragment) {
                onSetupCallback.invoke()
                onDismissCallback.invoke()
                dialog.dismiss()
            }
        },
        secondaryButtonText = context.getString(
            R.string.system_arlo_smart_educational_dialog_button_maybe_later
        ),
        secondaryButtonCallback = object : InformationalDialogFragment.OnButtonClickCallback {
            override fun onButtonClick(dialog: DialogFragment) {
                onDismissCallback.invoke()
                dialog.dismiss()
            }
        }
    )

    /**
     * Passes an empty dismiss lambda, so callers with no dismiss handling only supply the setup
     * action.
     */
    fun create(onSetupCallback: Runnable) = create(onSetupCallback::run) {}
}
