/*
 * Sealed user actions from the extra settings list, carrying a chosen temperature unit.
 */
package com.lansalor.app.settings.locations.details.extra.action

import com.lansalor.unit.TemperatureUnit

sealed class ExtraLocationSettingsAction {
    data class OnTemperatureUnitSelected(val unit: TemperatureUnit) : ExtraLocationSettingsAction()
}
