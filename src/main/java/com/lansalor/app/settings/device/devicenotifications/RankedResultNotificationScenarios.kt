/*
 * Pairs a result notification scenario with its rank; as a data class, equality compares both
 * values.
 */
package com.lansalor.app.settings.device.devicenotifications

import com.lansalor.app.settings.device.devicenotifications.ranking.NotificationScenarioRanks

data class RankedResultNotificationScenarios(
    val rank: NotificationScenarioRanks,
    val scenario: ResultNotificationScenarios
)
