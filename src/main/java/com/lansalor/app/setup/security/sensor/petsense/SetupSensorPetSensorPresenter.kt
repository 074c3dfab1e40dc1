/*
 * Saves the user's pet sense choice for the sensor under setup through an interactor, then tells
 * the view to finish so the setup flow moves on.
 */
package com.lansalor.app.setup.security.sensor.petsense

import com.lansalor.app.settings.sensor.motion.domain.interactor.UpdateSensorPetSenseEnabledInteractorFactory
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo

class SetupSensorPetSensorPresenter internal constructor(
    val setupFlow: SecuritySensorSetupFlow,
    private val sensor: SensorInfo,
    private val updateSensorPetSenseEnabledInteractorFactory: UpdateSensorPetSenseEnabledInteractorFactory
) : SetupSensorPetSenseContract.SelectionPresenter() {

    override fun onViewVisible() {
        super.onViewVisible()
        // The list is rebuilt each time the view becomes visible.
        view?.createEntryItems()
    }

    override fun onPetSenseSelected(isSelected: Boolean) = executeWithProgress {
        val updateSensorRequestValues = updateSensorPetSenseEnabledInteractorFactory.create(
            this@SetupSensorPetSensorPresenter.sensor,
            requireNotNull(setupFlow.securityHub) as SecurityHub,
            this@SetupSensorPetSensorPresenter.sensor.sensorModule.motion.copy(pet = isSelected)
        )
        updateSensorRequestValues()

        // Called only after the interactor call has returned without throwing.
        this@SetupSensorPetSensorPresenter.view?.finish()
    }
}
