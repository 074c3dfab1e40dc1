/*
 * Offers the motion and water-leak sensor types and passes whichever one the user picks to the
 * setup flow listener. When the view becomes visible, it first turns on the sensor profile's
 * setupActive flag if it is off, then fills the view with the two items.
 */
package com.lansalor.app.setup.security.sensor.typeselection.basedetection

import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileSetupActiveInteractor
import com.lansalor.app.setup.security.sensor.typeselection.SensorTypeSelectionListener
import com.lansalor.app.setup.security.sensor.typeselection.SetupSensorSelectionContract
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

class SetupSensorBaseDetectionSelectionPresenter(
  val setupFlow: SensorTypeSelectionListener,
  private val sensorInfo: SensorInfo,
  private val securityHub: SecurityHub
) :
  SetupSensorSelectionContract.SelectionPresenter() {

  override fun onViewVisible() {
    val currentSensorProfile = sensorInfo.sensorModule?.profile
    // The interactor runs only when a module and profile exist and setupActive is false. A missing
    // module or profile, or a flag that is already true, skips it.
    if (currentSensorProfile != null && !currentSensorProfile.setupActive) {
      execute { SetSensorProfileSetupActiveInteractor(securityHub, sensorInfo, true).invoke() }
    }

    // With no view attached, the safe call does nothing. Otherwise the view receives the items in
    // this order: motion first, then water leak.
    view?.createSensorTypeItems(
      listOf(
        SetupSensorType.Motion(),
        SetupSensorType.WaterLeak(),
      )
    )
  }

  override fun onSensorTypeSelected(setupSensorType: SetupSensorType) {
    setupFlow.onSensorTypeSelected(setupSensorType)
  }
}
