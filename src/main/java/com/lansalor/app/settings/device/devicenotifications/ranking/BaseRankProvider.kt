/*
 * Single-method contract mapping a notification scenario to its rank; can be written as a lambda.
 */
package com.lansalor.app.settings.device.devicenotifications.ranking

import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios

fun interface BaseRankProvider {

    fun getScenarioRank(scenario: ResultNotificationScenarios): NotificationScenarioRanks
}
