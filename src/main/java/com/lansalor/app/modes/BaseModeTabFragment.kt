/*
 * Contract for a mode tab host fragment: expose its current child, handle back, location and
 * settings clicks, and close mode or geo mode wizards through stored back stack transaction ids.
 */
package com.lansalor.app.modes

import androidx.fragment.app.Fragment

import com.lansalor.app.camera.ArloFragment
import com.lansalor.devices.modes.BaseLocation

abstract class BaseModeTabFragment(contentLayoutId: Int = 0) : ArloFragment(contentLayoutId) {

    abstract fun getCurrentFragment(): Fragment?
    abstract fun onSettingsClicked()
    abstract fun onBackPressed(): Boolean
    abstract fun onLocationClicked(location: BaseLocation)
    abstract fun onModeWizardFinished()
    abstract fun onGeoModeWizardFinished()
    abstract fun setIdAddModeTransaction(id: Int)
    abstract fun setIdGeoModeTransaction(id: Int)
}
