/*
 * The contract the presenter drives: it pushes loaded data, the modification flag and save errors
 * into the view, and gets name and address edit taps back through the listener it registers.
 */
package com.lansalor.settings.emergency.ui.location

import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.base.clean.ui.BaseView

interface LocationInformationView : BaseView {
    val router: LocationInformationRouter?

    fun setActionsListener(actionsListener: ActionsListener)
    fun setData(data: EmergencyLocation)
    fun setLocationModificationAllowed(isAllowed: Boolean)
    fun showLocationUpdateError()

    interface ActionsListener {
        fun onNameEdit()
        fun onAddressEdit()
    }
}
