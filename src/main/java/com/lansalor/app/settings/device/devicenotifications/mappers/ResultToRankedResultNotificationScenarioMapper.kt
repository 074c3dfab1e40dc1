/*
 * Pairs a notification scenario with its rank by asking the injected rank provider for the rank
 * and wrapping that rank together with the unchanged scenario.
 */
package com.lansalor.app.settings.device.devicenotifications.mappers

import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.ranking.BaseRankProvider
import com.lansalor.base.function.BaseMapper

class ResultToRankedResultNotificationScenarioMapper(private val rankProvider: BaseRankProvider) :
    BaseMapper<ResultNotificationScenarios, RankedResultNotificationScenarios> {
    override fun map(entity: ResultNotificationScenarios): RankedResultNotificationScenarios {
        // The rank provider is asked once per map call, and nothing is cached here.
        return RankedResultNotificationScenarios(rankProvider.getScenarioRank(entity), entity)
    }
}
