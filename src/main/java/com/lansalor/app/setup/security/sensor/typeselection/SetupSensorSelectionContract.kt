/*
 * Defines the contract for the sensor type selection screen. The view sets its title from a type,
 * builds the list rows from a list of types and creates its presenter. The presenter receives the
 * picked type through onSensorTypeSelected.
 */
package com.lansalor.app.setup.security.sensor.typeselection

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

interface SetupSensorSelectionContract {
    interface SelectionView : SetupBaseView {
        fun setTitleBySensorType(setupSensorType: SetupSensorType)
        fun createPresenter(setupSensorType: SetupSensorType?): SelectionPresenter
        fun createSensorTypeItems(setupSensorTypes: List<SetupSensorType>)
    }

    abstract class SelectionPresenter : SetupBasePresenter<SelectionView>() {
        abstract fun onSensorTypeSelected(setupSensorType: SetupSensorType)
    }
}
