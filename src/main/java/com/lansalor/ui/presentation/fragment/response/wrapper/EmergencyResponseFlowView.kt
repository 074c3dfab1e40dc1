/*
 * Contract between the flow container and its presenter: the activated services list, screens
 * opened with an action and location, and an error dialog.
 */
package com.lansalor.ui.presentation.fragment.response.wrapper

import com.lansalor.base.clean.ui.BaseView
import com.lansalor.ui.presentation.model.EmergencyResponseLocation
import com.lansalor.ui.presentation.state.EmergencyAction

interface EmergencyResponseFlowView : BaseView {
    /**
     * Outward callbacks carry only the action, with no location.
     */
    interface ActionListener {
        fun startActivatedScreen(emergencyAction: EmergencyAction)
        fun startConfirmScreen(emergencyAction: EmergencyAction)
    }

    fun setActivatedServices(services: List<EmergencyAction>)
    fun startActivatedScreen(emergencyAction: EmergencyAction, location: EmergencyResponseLocation)
    fun startSirenConfirmScreen(emergencyAction: EmergencyAction, location: EmergencyResponseLocation)
    fun showErrorDialog()
    fun setActionListener(actionListener: ActionListener)
}
