/*
 * Shows a confirmation dialog for one direct dispatch type. getInstance stores the setup model,
 * the type and an optional request key in the fragment arguments. createPresenter reads the type
 * back and builds the presenter with the emergency repositories. When an alarm starts, the dialog
 * sends ALARM_STARTED as true to the parent fragment manager under the request key, then dismisses
 * itself.
 */
package com.lansalor.app.main.emergency.confirmationdialog

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf

import com.lansalor.app.main.emergency.confirmationdialog.base.ConfirmationDialogPresenter
import com.lansalor.app.main.emergency.confirmationdialog.base.SingleItemSelectConfirmationDialog
import com.lansalor.app.utils.AppSingleton
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType

class DirectDispatchConfirmationDialog : SingleItemSelectConfirmationDialog() {

    /**
     * Stays null when the caller passes no key, and then no fragment result is sent.
     */
    private var requestKey: String? = null

    companion object {
        val TAG: String = DirectDispatchConfirmationDialog::class.java.simpleName

        private const val ARG_DIRECT_DISPATCH_TYPE = "ARG_DIRECT_DISPATCH_TYPE"
        private const val REQUEST_KEY_BUNDLE_ARG = "REQUEST_KEY_BUNDLE_ARG"
        const val ALARM_STARTED = "ALARM_STARTED"

        fun getInstance(
            context: Context,
            type: DirectDispatchType,
            requestKey: String? = null
        ) =
            DirectDispatchConfirmationDialog().apply {
                // Arguments survive fragment recreation, so the type, setup model and key are
                // restored with them; ARG_SETUP_MODEL comes from the base class.
                arguments = Bundle().apply {
                    putSerializable(
                        ARG_SETUP_MODEL,
                        DirectDispatchDialogModelFactory().create(context, type)
                    )
                    putSerializable(ARG_DIRECT_DISPATCH_TYPE, type)
                    putString(REQUEST_KEY_BUNDLE_ARG, requestKey)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the key is in place before onAlarmStarted can run.
        requestKey = arguments?.getString(REQUEST_KEY_BUNDLE_ARG)
    }

    override fun createPresenter(): ConfirmationDialogPresenter {
        val emergencyAccessModule = AppSingleton.getInstance().moduleProvider.emergencyAccessModule
        // Relies on the arguments set by getInstance to hold the type.
        val directDispatchType = arguments?.getSerializable(
            ARG_DIRECT_DISPATCH_TYPE
        ) as DirectDispatchType
        return DirectDispatchConfirmationPresenter(
            directDispatchType,
            emergencyAccessModule.emergencyAlarmStateRepository,
            emergencyAccessModule.emergencyLocationsRepository,
        )
    }

    override fun onAlarmStarted() {
        requestKey?.let {
            parentFragmentManager.setFragmentResult(it, bundleOf(ALARM_STARTED to true))
        }
        // Allowing state loss lets the dismiss go ahead even after the host has saved its state.
        dismissAllowingStateLoss()
    }
}
