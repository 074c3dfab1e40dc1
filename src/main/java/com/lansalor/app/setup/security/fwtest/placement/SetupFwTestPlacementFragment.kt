/*
 * Shows the firmware-test placement step and chooses the presenter that drives it. createPresenter
 * reads a unique id from the fragment arguments and looks it up first as a SensorInfo, then as a
 * SecurityHub, building a sensor or hub presenter whose alarm interactor factories share the same
 * repository providers. The presenter reports back through isVirtualSensor, which sets the
 * secondary description.
 */
package com.lansalor.app.setup.security.fwtest.placement

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.smokeco.domain.hub.UpdateHubAlarmSettingInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.GetSensorAlarmInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.UpdateSensorAlarmInteractorFactory
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.flow.ui.hub.SetupHubFwTestSetupFlow
import com.lansalor.app.setup.security.fwtest.flow.ui.sensor.SetupSensorFwTestSetupFlow
import com.lansalor.app.setup.security.fwtest.placement.ui.hub.SetupHubFwTestPlacementPresenter
import com.lansalor.app.setup.security.fwtest.placement.ui.sensor.SetupSensorFwTestPlacementPresenter
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.data.RoutinesModule

class SetupFwTestPlacementFragment :
    BaseSetupSensorFwTestFragment<SetupFwTestPlacementContract.View, SetupFwTestPlacementContract.Presenter>(),
    SetupFwTestPlacementContract.View {

    /**
     * Back clicks are delegated to the presenter, whose onBackNavigation decides how the flow
     * moves back.
     */
    override fun onBackClick() = presenter.onBackNavigation()

    override fun isVirtualSensor(isVirtual: Boolean) {
        // The learn-more link is shown in both branches; only the secondary text differs.
        setLearnMoreVisibility(true)
        if (isVirtual) {
            // Virtual devices get an extra string placed before the shared text, joined by a
            // single space.
            setSecondaryDescription("${getString(R.string.a4bf873a1a500619030b5bed0835bfe11)} ${getString(R.string.acc98f7c7ecdcd01a783a36d7bb2510a2)}")
        } else {
            setSecondaryDescription(getString(R.string.acc98f7c7ecdcd01a783a36d7bb2510a2))
        }
    }

    override fun createPresenter(): SetupFwTestPlacementContract.Presenter? {
        requireArguments().apply {
            // The sensor lookup runs first, so an id that resolves as a SensorInfo never reaches
            // the hub lookup.
            val sensorInfo = DeviceUtils.getInstance()
                .getDeviceByUniqueId(
                    getString("com.lansalor.app.UNIQUE_ID"),
                    SensorInfo::class.java
                )
            // Passed as functions, not repository instances; every factory below receives these
            // same two providers.
            val userLocationsRepositoryProvider = { provideUserLocationsRepository() }
            val automationSettingsRepositoryProvider =
                RoutinesModule::getDevicesAutomationsSettingsRepository

            // The sensor's parent is taken as its hub, and setupFlow is cast to the sensor flow
            // type; the return exits createPresenter from inside the let.
            sensorInfo?.let { sensor ->
                    val securityHub = sensor.parent as SecurityHub
                    return SetupSensorFwTestPlacementPresenter(
                        setupFlow as SetupSensorFwTestSetupFlow,
                        sensor,
                        securityHub,
                        GetSensorAlarmInteractorFactory(
                            userLocationsRepositoryProvider,
                            automationSettingsRepositoryProvider
                        ),
                        UpdateSensorAlarmInteractorFactory(
                            userLocationsRepositoryProvider,
                            automationSettingsRepositoryProvider
                        )
                    )
                }

            // Reached only when no SensorInfo matched; the same id is looked up as a SecurityHub,
            // whose presenter gets only the update factory.
            DeviceUtils.getInstance()
                .getDeviceByUniqueId(getString("com.lansalor.app.UNIQUE_ID"), SecurityHub::class.java)
                ?.let { hub ->
                    return SetupHubFwTestPlacementPresenter(
                        setupFlow as SetupHubFwTestSetupFlow,
                        hub,
                        UpdateHubAlarmSettingInteractorFactory(
                            userLocationsRepositoryProvider,
                            automationSettingsRepositoryProvider
                        )
                    )
                }
        }

        // Neither lookup matched, so no presenter is created.
        return null
    }
}
