/*
 * Contract between the camera details screen and its presenter: ActionsListener carries user
 * actions to the presenter, and the other methods are what the presenter may ask the screen to
 * show or start.
 */
package com.lansalor.app.main.details

import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.base.clean.ui.BaseView

interface CameraDetailsView: BaseView {

    interface ActionsListener {
        fun onDisplaySoundSirenPanel()
        fun onCallFriendClicked()
        fun onCallE911Clicked()
    }

    fun setActionsListener(listener: ActionsListener)

    fun startCallFriendListActivity()
    fun showEmergencyOverlayDialog()
    fun showEmergencyDialog()
    fun showE911CallConfirmationDialog(activeEmergencyLocation: EmergencyLocation)
    fun showDialer(number: String)
}
