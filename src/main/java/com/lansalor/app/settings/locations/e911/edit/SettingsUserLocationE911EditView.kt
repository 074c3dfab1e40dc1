/*
 * Contract between the E911 edit screen and its presenter. The presenter pushes form data,
 * save-button state and result messages to the view. The view reports each field edit and each
 * confirm through OnActionListener, which the presenter registers with setActionListener.
 */
package com.lansalor.app.settings.locations.e911.edit

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.locations.e911.edit.model.E911LocationInfo
import com.lansalor.app.utils.VuezoneModel

internal interface SettingsUserLocationE911EditView : SettingsView {
    fun setData(e911Location: E911LocationInfo?)
    fun showEmergencyLocationChangedMessage()
    fun setSaveActionEnabled(isEnabled: Boolean)
    fun displayOperationFailedError()
    fun setActionListener(listener: OnActionListener?)

    /**
     * The presenter recomputes save availability after every field callback, so the view can
     * report each keystroke.
     */
    interface OnActionListener {
        fun onNameChangedAction(name: String)
        fun onAddress1ChangedAction(address1: String)
        fun onAddress2ChangedAction(address2: String)
        fun onCityChangedAction(city: String)
        fun onZipCodeChangedAction(zipCode: String)
        fun onPhoneNumberChangedAction(phoneNumber: String)
        fun onStateChangedAction(item: VuezoneModel.JSONSpinnerEntity?)
        fun onConfirmChangesAction()
    }
}
