/*
 * Offers the window sensor subtypes, sliding and tilting, and forwards the chosen one to the
 * listener. On back, it resets the flow's sensor type to the default and asks the view to build
 * the presenter for that type.
 */
package com.lansalor.app.setup.security.sensor.typeselection.openclose

import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.app.setup.security.sensor.typeselection.SensorTypeSelectionListener
import com.lansalor.app.setup.security.sensor.typeselection.SetupSensorSelectionContract
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

class SetupSensorWindowTypeSelectionPresenter(
    private val setupSensorType: SetupSensorType,
    private val setupFlow: SensorTypeSelectionListener
) : SetupSensorSelectionContract.SelectionPresenter() {
    override fun onViewVisible() {
        view?.setTitleBySensorType(setupSensorType)
        view?.createSensorTypeItems(listOf(SetupSensorType.SlidingWindow, SetupSensorType.TiltingWindow))
    }

    override fun onSensorTypeSelected(setupSensorType: SetupSensorType) {
        setupFlow.onSensorTypeSelected(setupSensorType)
    }

    override fun onBackNavigation() {
        (setupFlow as? SecuritySensorSetupFlow)?.setupSensorType = SetupSensorType.defaultAccessSensorType
        view?.createPresenter((setupFlow as? SecuritySensorSetupFlow)?.setupSensorType)
    }
}
