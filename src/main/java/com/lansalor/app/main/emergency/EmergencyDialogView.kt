/*
 * Contract between EmergencyDialogPresenter and the dialog for switch visibility, title and
 * switcher expansion, plus the listener through which toolbar clicks reach the presenter.
 */
package com.lansalor.app.main.emergency

import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.base.clean.ui.BaseView

interface EmergencyDialogView : BaseView {
    fun setLocationSwitchVisible(isVisible: Boolean)
    fun setTitle(location: UserLocation?)
    fun setLocationSwitcdherVisible(isExpanded: Boolean)
    fun setLocationSwitchListener(listener: LocationSwitchListener)

    interface LocationSwitchListener {
        fun onLocationSwitchClick()
    }
}
