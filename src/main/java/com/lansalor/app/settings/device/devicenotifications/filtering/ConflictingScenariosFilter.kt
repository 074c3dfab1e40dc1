package com.lansalor.app.settings.device.devicenotifications.filtering

import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios

/**
 * Filter which removes conflicting scenario
 * @param conflictingScenariosProvider Conflicting scenarios provider
 */
class ConflictingScenariosFilter(private val conflictingScenariosProvider: BaseConflictingScenariosProvider) {

    fun filter(scenarios: List<ResultNotificationScenarios>): List<ResultNotificationScenarios> {
        return filterScenarios(scenarios)
    }

    private fun filterScenarios(scenarios: List<ResultNotificationScenarios>): List<ResultNotificationScenarios> {
        var filteredScenarios = scenarios
        var i = 0
        // Walks the already filtered list; only the first scenario of each conflict group is kept
        while (i < filteredScenarios.size) {
            val conflictingScenarios = conflictingScenariosProvider.getConflictingScenarios(filteredScenarios[i])
            // intersect keeps the order of filteredScenarios, so drop(1) spares the earliest group
            // member. Example: [CVR_IS_CURRENTLY_DISABLED, DEVICE_BATTERY_LOW,
            // ACTIVITY_ZONES_IS_CURRENTLY_DISABLED] becomes [CVR_IS_CURRENTLY_DISABLED,
            // DEVICE_BATTERY_LOW].
            val conflictsInScenarios = filteredScenarios.intersect(conflictingScenarios.toSet()).drop(1)
            filteredScenarios = filteredScenarios.minus(conflictsInScenarios.toSet())
            i++
        }
        return filteredScenarios
    }
}
