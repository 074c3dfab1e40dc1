package com.lansalor.app.main.emergency.overlay

import com.lansalor.base.clean.ui.BaseView
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

/**
 * What the emergency overlay status screen asks of its view, plus the listener it reports user
 * actions through.
 */
interface EmergencyOverlayStatusView : BaseView {
    fun setActionListener(listener: OnEmergencyOverlayStatusViewActionListener)
    fun setUserFirstName(name: String)

    /**
     * A null list shows no alarm.
     */
    fun update(alarmList: ArrayList<EmergencyOverlayAlarm>?)
    fun setCancelSirenLoading(isLoading: Boolean)
    fun showCancelEmergencyResponseConfirmation(alarm: Alarm.EmergencyResponse)

    /**
     * The callback gets the outcome of the other emergency options screen once it closes.
     */
    fun showOtherEmergencyOptionsMenu(callback: (OtherEmergencyOptionsResult) -> Unit)

    enum class OtherEmergencyOptionsResult {
        NONE,
        SIREN_DEACTIVATED,
        EMERGENCY_RESPONSE_ACTIVATED
    }

    interface OnEmergencyOverlayStatusViewActionListener {
        fun onOtherEmergencyOptionsRequest()
    }
}
