package com.lansalor.app.settings.device.devicenotifications.filtering

import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.mappers.BaseToResultNotificationScenarioMapper
import com.lansalor.app.settings.device.devicenotifications.scenarios.BaseDeviceNotificationScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.ArloSmartDevice

/**
 * Filter that removes all scenarios which are not suitable for given device according to
 * [BaseDeviceNotificationScenario.shouldDisplay]
 * @param mapper Scenarios mapper
 * @see BaseDeviceNotificationScenario.shouldDisplay
 */
class NotSuitableScenariosFilter(private val mapper: BaseMapper<BaseDeviceNotificationScenario, ResultNotificationScenarios> = BaseToResultNotificationScenarioMapper()) {

    /**
     * @param scenarios List of scenarios
     * @param device Relevant device
     * @return Scenarios which should be displayed for given device
     */
    fun filter(scenarios: List<BaseDeviceNotificationScenario>, device: ArloSmartDevice): List<ResultNotificationScenarios> {
        return checkScenarios(scenarios,device)
    }

    private fun checkScenario(scenario: BaseDeviceNotificationScenario,device: ArloSmartDevice): Boolean {
        return scenario.shouldDisplay(device)
    }

    /**
     * Keeps the input order and any duplicates. Empty input, or input where nothing passes, gives
     * an empty list.
     */
    private fun checkScenarios(scenarios: List<BaseDeviceNotificationScenario>,device: ArloSmartDevice): List<ResultNotificationScenarios> {
        val checkedScenarios = ArrayList<ResultNotificationScenarios>()
        scenarios.forEach {
            // The mapper is only called for scenarios whose shouldDisplay returned true for this
            // device.
            if (checkScenario(it,device)) checkedScenarios.add(mapper.map(it))
        }
        return checkedScenarios
    }
}
