/*
 * Contract between the emergency menu screen and its presenter. The presenter pushes state for
 * direct dispatch, siren and call-a-friend, and asks the view to open dialogs or start setup
 * flows. User taps flow back through the registered action listener.
 */
package com.lansalor.app.main.emergency

import com.lansalor.app.main.emergency.states.CallAFriendState
import com.lansalor.app.main.emergency.states.DirectDispatchState
import com.lansalor.app.main.emergency.states.SirenState
import com.lansalor.app.utils.mvp.BaseView
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType

interface EmergencyMenuView : BaseView {
    fun setActionListener(listener: OnEmergencyMenuActionListener)
    fun setDirectDispatchState(state: DirectDispatchState)
    fun setSirenState(state: SirenState)
    fun setCallAFriendState(state: CallAFriendState)
    /**
     * The callback is handed to the view together with the chosen dispatch type.
     */
    fun openDirectDispatchConfirmDialog(type: DirectDispatchType, onAlarmStarted: () -> Unit)
    fun openCallFriendDialog()
    fun openSirenConfirmDialog(onSirenStarted: () -> Unit)
    fun startSetup()
    fun startContinueSetup(locationId: String)
    fun startSharedUserSetup(locationId: String)
    /**
     * Lets the presenter check whether the device supports telephony.
     */
    fun hasTelephonyFeature(): Boolean

    /**
     * Implemented by the receiver of menu taps; each method maps one user action to a request.
     */
    interface OnEmergencyMenuActionListener {
        fun onDirectDispatchRequest(type: DirectDispatchType)
        fun onDirectDispatchSetupRequest()
        fun onSharedDirectDispatchSetupRequest()
        fun onDirectDispatchContinueSetupRequest()
        fun onCallAFriendRequest()
        fun onActivateSirenRequest()
        fun onDeactivateSirenRequest()
    }
}
