/*
 * View contract for the presenter, supplying the router it navigates through.
 */
package com.lansalor.app.modes

import com.lansalor.base.clean.ui.BaseView

interface ModeTabLocationsView: BaseView {
    val router: ModeTabLocationsRouter
}
