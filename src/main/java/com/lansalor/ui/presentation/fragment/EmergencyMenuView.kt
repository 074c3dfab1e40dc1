/*
 * Contract for the screen that offers emergency actions. The setters push siren,
 * emergency-response, call-a-friend and E911 state into the view. The open methods show
 * confirmation, upgrade and sign-up dialogs, and the start methods launch setup flows. User taps
 * travel back through the nested listener, which the view receives from setActionListener.
 */
package com.lansalor.ui.presentation.fragment

import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.app.main.emergency.states.CallAFriendState
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.model.E911State
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.app.main.emergency.states.SirenState
import com.lansalor.base.clean.ui.BaseView

interface EmergencyMenuView : BaseView {

    fun setActionListener(listener: OnEmergencyMenuActionListener)

    fun setSirenState(state: SirenState)

    fun setEmergencyResponseState(state: EmergencyResponseState)

    fun setCallAFriendState(state: CallAFriendState)

    /**
     * The view holds the callback and decides when to invoke it, so work passed in here depends on
     * what happens in the dialog.
     */
    fun openSirenConfirmDialog(onSirenStarted: () -> Unit)

    fun openEmergencyResponseConfirmDialog(
        type: EmergencyResponseType,
        onAlarmStarted: () -> Unit
    )

    fun openCallFriendDialog()

    fun hasTelephonyFeature(): Boolean

    fun showUpgradeDialogForER()

    fun setE911State(state: E911State, isE911CallActive: Boolean)
    fun openE911SignUp(locationId: String?)
    fun openE911Dialog(locationId: String?)

    interface OnEmergencyMenuActionListener {

        fun onActivateSirenRequest()

        fun onDeactivateSirenRequest()

        fun onEmergencyResponseRequest(type: EmergencyResponseType)

        fun onCallAFriendRequest()

        fun onEmergencyResponseSetupRequest()

        fun onEmergencyResponseContinueSetupRequest()

        fun onSharedEmergencyResponseSetupRequest()

        // The E911 and upgrade hooks have empty default bodies, so implementers may leave them
        // out, while every other listener method must be written.
        fun onE911SignUpRequest() {}

        fun onE911Request() {}

        fun onUpgradeToContinueDialogShown() {}
    }

    fun startSetup(userLocationId: String)

    fun startContinueSetup(emergencyLocationId: String, userLocationId: String)

    fun startUserMigration()

    /**
     * contactType may be null, so implementers must handle a missing type.
     */
    fun startSharedUserSetup(
        emergencyLocationId: String,
        userLocationId: String,
        contactType: ContactType?
    )

    fun startSetupUX3()

}
