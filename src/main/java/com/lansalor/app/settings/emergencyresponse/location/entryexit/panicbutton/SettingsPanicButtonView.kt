package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStatesMode
import kotlin.time.Duration

/**
 * The '{@code SettingsPanicButtonView}' class is the interface which the UI controller uses
 * to update itself, instead of directly manipulating settings.
 */
interface SettingsPanicButtonView : SettingsView {

    fun createRouter(): SettingsPanicButtonRouter

    /**
     * Register this before user input arrives. The view forwards its actions only to this
     * listener.
     */
    fun setActionListeners(actionListener: OnActionListener)

    fun setEmergencyResponse(state: PanicStatesMode.ProfessionalMonitoringState)

    fun setActivateSirens(enabled: Boolean)

    fun setHasProvisionedLight(hasProvisionedLight: Boolean)

    fun setPanicDuration(duration: Duration)

    /**
     * This only displays the warning. Callers decide when a duration deserves it.
     */
    fun showPanicDurationWarning()

    /**
     * The '{@code OnActionListener}' interface defines the set of actions that the controller implements
     * to receive input events from the View.
     */
    interface OnActionListener {
        fun onEmergencyResponse(enabled: Boolean)
        fun onActivateSiren(enabled: Boolean)
        // No value is passed here, because this action opens the lights screen instead of toggling
        // anything.
        fun onTurnOnLights()
        fun onPanicDuration(duration: Duration)
    }

}
