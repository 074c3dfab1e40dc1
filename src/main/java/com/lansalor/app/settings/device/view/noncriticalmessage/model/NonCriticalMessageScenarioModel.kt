/*
 * Pairs a scenario with a device's name and id. The callbacks are vars, so they can be assigned
 * after the mappers create the model with nulls.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.model

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario

data class NonCriticalMessageScenarioModel(
    val scenario: SettingsMessageScenario,
    val deviceName: String?,
    val deviceUniqueId: String?,
    var actionCallback: (() -> Unit)?,
    var dismissCallback: (() -> Unit)?
)
