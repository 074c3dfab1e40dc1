/*
 * Contract that pairs the pet-sense selection view, which builds its entry items, with a presenter
 * receiving the user's choice.
 */
package com.lansalor.app.setup.security.sensor.petsense

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView

interface SetupSensorPetSenseContract {
    interface SelectionView : SetupBaseView {
        fun createEntryItems()
    }

    abstract class SelectionPresenter : SetupBasePresenter<SelectionView>() {
        abstract fun onPetSenseSelected(isSelected: Boolean)
    }
}
