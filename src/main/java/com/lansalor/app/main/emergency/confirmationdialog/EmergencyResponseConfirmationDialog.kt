/*
 * Shows a confirmation dialog for starting an emergency response of a given type. getInstance
 * stores a setup model, the response type and an optional request key in the fragment arguments.
 * The base dialog gets its presenter from createPresenter, which reads the stored type back and
 * takes its repositories from the app singleton and the component holder. When the presenter
 * reports that the alarm started, the dialog posts a result to the parent fragment manager under
 * the request key, if one was given, and then dismisses itself.
 */
package com.lansalor.app.main.emergency.confirmationdialog

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.main.emergency.confirmationdialog.base.ConfirmationDialogPresenter
import com.lansalor.app.main.emergency.confirmationdialog.base.SingleItemSelectConfirmationDialog
import com.lansalor.app.utils.AppSingleton
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType

/**
 * Argument keys private to this file, so only this class writes and reads these two entries.
 */
private const val ARG_EMERGENCY_RESPONSE_TYPE = "ARG_EMERGENCY_RESPONSE_TYPE"
private const val REQUEST_KEY_BUNDLE_ARG = "REQUEST_KEY_BUNDLE_ARG"

class EmergencyResponseConfirmationDialog : SingleItemSelectConfirmationDialog() {
    companion object {
        val TAG = EmergencyResponseConfirmationDialog::class.java.simpleName
        const val ALARM_STARTED = "ALARM_STARTED"

        fun getInstance(
            context: Context,
            type: EmergencyResponseType,
            requestKey: String? = null
        ) = EmergencyResponseConfirmationDialog().apply {
            arguments = Bundle().apply {
                putSerializable(
                    "ARG_SETUP_MODEL",
                    EmergencyResponseDialogModelFactory().create(context, type)
                )
                putSerializable(ARG_EMERGENCY_RESPONSE_TYPE, type)
                // A null key is stored as is, and onAlarmStarted then posts no fragment result.
                putString(REQUEST_KEY_BUNDLE_ARG, requestKey)
            }
        }
    }

    private var requestKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached in onCreate so the key is ready before the presenter can call onAlarmStarted.
        requestKey = arguments?.getString(REQUEST_KEY_BUNDLE_ARG)
    }

    override fun createPresenter(): ConfirmationDialogPresenter {
        val emergencyAccessModule = AppSingleton.getInstance()
            .moduleProvider.emergencyAccessModule
        // The type read back here is the one getInstance stored, and the cast relies on that.
        return EmergencyResponseConfirmationPresenter(
            arguments?.getSerializable(ARG_EMERGENCY_RESPONSE_TYPE) as EmergencyResponseType,
            provideCurrentSelectedLocationIdRepository(),
            emergencyAccessModule.emergencyAlarmStateRepository,
            EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository()
        )
    }

    override fun onAlarmStarted() {
        requestKey?.let {
            // Listeners registered for the same request key receive ALARM_STARTED set to true.
            parentFragmentManager.setFragmentResult(it, bundleOf(ALARM_STARTED to true))
        }
        // The result is set before dismissing, so it is already queued when the dialog leaves.
        dismissAllowingStateLoss()
    }
}
