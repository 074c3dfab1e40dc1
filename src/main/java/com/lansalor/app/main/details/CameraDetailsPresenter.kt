/*
 * Decides how the camera details screen reacts to siren and call actions and answers through the
 * bound CameraDetailsView. bind registers the presenter as the view's ActionsListener, so button
 * events come back here; view is null-checked on each call because it is absent when unbound.
 */
package com.lansalor.app.main.details

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.HasActiveEmergencyResponseAlarmsInteractor
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch

class CameraDetailsPresenter(
    val emergencyAlarmStateRepository: EmergencyAlarmStateRepository,
    val alarmIsActiveInteractor: AlarmIsActiveInteractor
): BasePresenter<CameraDetailsView>(), CameraDetailsView.ActionsListener {

    override fun bind(view: CameraDetailsView) {
        super.bind(view)
        view.setActionsListener(this)
    }

    override fun onDisplaySoundSirenPanel() {
        // Shows the overlay dialog when an emergency response alarm is active, and the plain
        // emergency dialog otherwise.
        if (HasActiveEmergencyResponseAlarmsInteractor(
                emergencyAlarmStateRepository,
                alarmIsActiveInteractor
            ).invoke()
        ) {
            view?.showEmergencyOverlayDialog()
        } else {
            view?.showEmergencyDialog()
        }
    }

    override fun onCallFriendClicked() {
        // Contacts load inside presenterScope; exactly one contact is dialed directly, while zero
        // or two or more open the friend list.
        presenterScope.launch {
            val contacts = DatabaseModelController().getFriendsContacts()
            if (contacts.size == 1) {
                view?.showDialer(contacts[0].phoneNumber)
            } else {
                view?.startCallFriendListActivity()
            }
        }
    }

    override fun onCallE911Clicked() {
        // The active emergency location is read at click time, so the dialog reflects the stored
        // value at that moment.
        view?.showE911CallConfirmationDialog(
            E911LocationStorage.getInstance().activeEmergencyLocation
        )
    }
}
