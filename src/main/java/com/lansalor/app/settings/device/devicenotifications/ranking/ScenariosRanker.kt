/*
 * Thin entry point that turns raw scenarios into ranked ones by delegating to a mapper.
 */
package com.lansalor.app.settings.device.devicenotifications.ranking

import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.mappers.ResultToRankedResultNotificationScenarioMapper

class ScenariosRanker(
    private val mapper: ResultToRankedResultNotificationScenarioMapper
) {

    /**
     * Passes the whole list to the mapper in one call. Whatever the mapper does with order,
     * duplicates or an empty list is exactly what the caller receives.
     */
    fun rank(
        scenarios: List<ResultNotificationScenarios>,
    ): List<RankedResultNotificationScenarios> = mapper.map(scenarios)
}
