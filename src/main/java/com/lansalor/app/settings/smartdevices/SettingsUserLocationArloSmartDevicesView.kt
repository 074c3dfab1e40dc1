/*
 * Declares the contract between the smart-devices presenter and its screen. The view renders data,
 * mode and errors, and supplies its router. It reports user actions through `OnActionListener`,
 * which the presenter sets on bind.
 */
package com.lansalor.app.settings.smartdevices

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsUserLocationArloSmartDevicesView : SettingsView {

    /**
     * Passing null detaches the listener, as the presenter does in `unbind`.
     */
    fun setActionListener(actionListener: OnActionListener?)
    fun displayOperationFailedError()
    fun createRouter(): SettingsUserLocationArloSmartDevicesRouter
    fun setData(smartDevicesDataModel: SmartDevicesDataModel)
    fun setLocationName(name: String)
    fun setEditMode(isEditMode: Boolean)

    interface OnActionListener {
        fun onSaveChangesAction()
        fun onEditAction()
        fun onChangeAlertSettingsAction(uniqueId: String)
        fun onActivateCameraAction(uniqueId: String)
        fun onDeactivateCameraAction(uniqueId: String)
        // The presenter returns true when it consumed back by leaving edit mode.
        fun onBackAction(): Boolean
    }

}
