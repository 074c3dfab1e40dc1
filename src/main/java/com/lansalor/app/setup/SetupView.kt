/*
 * Extends BaseView with one call that hands the view a UserLocation.
 */
package com.lansalor.app.setup

import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.base.clean.ui.BaseView

interface SetupView: BaseView {
    fun setLocation(location: UserLocation)
}
