/*
 * Declares a one-method lookup of the scenarios that conflict with a given scenario.
 */
package com.lansalor.app.settings.device.devicenotifications.filtering

import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios

/**
 * Provides conflicting resolved scenario
 */
fun interface BaseConflictingScenariosProvider {
    /**
     * The returned list may include the scenario itself, as the default provider's does.
     */
    fun getConflictingScenarios(scenario: ResultNotificationScenarios): List<ResultNotificationScenarios>
}
