/*
 * Offers the door, window and garage contact types under a title taken from the sensor type given
 * at construction, and passes the user's pick to the setup flow listener. Each time the view
 * becomes visible, it first turns on the sensor profile's setupActive flag if it is off. It then
 * sets the title and the three items.
 */
package com.lansalor.app.setup.security.sensor.typeselection.openclose

import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileSetupActiveInteractor
import com.lansalor.app.setup.security.sensor.typeselection.SensorTypeSelectionListener
import com.lansalor.app.setup.security.sensor.typeselection.SetupSensorSelectionContract
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

class SetupSensorOpenCloseSelectionPresenter(
  private val setupSensorType: SetupSensorType,
  private val setupFlow: SensorTypeSelectionListener,
  private val sensorInfo: SensorInfo,
  private val securityHub: SecurityHub
) : SetupSensorSelectionContract.SelectionPresenter() {

  override fun onViewVisible() {
    val currentSensorProfile = sensorInfo.sensorModule?.profile
    // The interactor runs only when a module and profile exist and setupActive is false. A missing
    // module or profile, or a flag that is already true, skips it.
    if (currentSensorProfile != null && !currentSensorProfile.setupActive) {
      execute { SetSensorProfileSetupActiveInteractor(securityHub, sensorInfo, true).invoke() }
    }

    view?.setTitleBySensorType(setupSensorType)
    view?.createSensorTypeItems(
      listOf(
        SetupSensorType.Door(),
        SetupSensorType.ContactWindow(),
        SetupSensorType.ContactGarage(),
      )
    )
  }

  /**
   * This parameter shadows the constructor's setupSensorType. The type the user chose is
   * forwarded, not the one used for the title.
   */
  override fun onSensorTypeSelected(setupSensorType: SetupSensorType) {
    setupFlow.onSensorTypeSelected(setupSensorType)
  }
}
