/*
 * Shows a confirmation dialog for starting sirens and reports back when one has started.
 * getInstance stores a display model and an optional request key in the fragment arguments, and
 * onCreate reads the key back, so the dialog must be created through getInstance. createPresenter
 * wires a SirenConfirmationPresenter to the app's repositories. When the presenter reports a
 * started alarm, onAlarmStarted posts a fragment result under the request key and dismisses the
 * dialog.
 */
package com.lansalor.app.main.emergency.confirmationdialog

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.emergency.confirmationdialog.base.ConfirmationDialogPresenter
import com.lansalor.app.main.emergency.confirmationdialog.base.MultiItemSelectConfirmDialog
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationDialogModel
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R as CommonR

class SirenConfirmationDialog : MultiItemSelectConfirmDialog() {
    /**
     * Stays null when no key was passed at creation, and then no fragment result is posted.
     */
    private var requestKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestKey = arguments?.getString(REQUEST_KEY_BUNDLE_ARG)
    }

    override fun createPresenter(): ConfirmationDialogPresenter = SirenConfirmationPresenter(
        AppSingleton.getInstance().moduleProvider.emergencyAccessModule
            .emergencyAlarmStateRepository,
        provideUserLocationsRepository(),
        provideCurrentSelectedLocationIdRepository()
    )

    override fun onAlarmStarted() {
        // A caller listening on the parent fragment manager for this key receives SIREN_STARTED
        // set to true.
        requestKey?.let { parentFragmentManager.setFragmentResult(it, bundleOf(SIREN_STARTED to true)) }
        // This dismisses even after the host's state has been saved, so the dialog still closes
        // when the alarm starts late.
        dismissAllowingStateLoss()
    }

    companion object {
        val TAG: String = SirenConfirmationDialog::class.java.simpleName
        const val SIREN_STARTED = "SIREN_STARTED"
        private const val REQUEST_KEY_BUNDLE_ARG = "REQUEST_KEY_BUNDLE_ARG"

        @JvmStatic
        fun getInstance(context: Context, requestKey: String? = null): SirenConfirmationDialog {
            val dialog = SirenConfirmationDialog()
            val args = Bundle().apply {
                putSerializable("ARG_SETUP_MODEL", createSetupModel(context))
                // A null key is stored as null, so getString in onCreate returns null.
                putSerializable(REQUEST_KEY_BUNDLE_ARG, requestKey)
            }

            dialog.arguments = args

            return dialog
        }

        /**
         * Texts are resolved from the given context when the instance is built, not when the
         * dialog is shown.
         */
        private fun createSetupModel(context: Context) = ConfirmationDialogModel.Builder()
            .iconId(R.drawable.emergency_siren)
            .title(context.getString(CommonR.string.siren_widget_dialog_title_activate_alarm))
            .subtitle(context.getString(CommonR.string.abd4e7e6f03d2d7ff3d8b5a6b311bc0cf))
            .buttonText(context.getString(CommonR.string.a08cee088cdd75e093aabebc68d443df9))
            .build()
    }
}
