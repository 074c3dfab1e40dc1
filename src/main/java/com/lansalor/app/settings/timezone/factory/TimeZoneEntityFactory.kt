/*
 * Declares how parameters for the time zone settings screen become the entity that screen works
 * on, with a companion factory supplying the user-locations repository.
 */
package com.lansalor.app.settings.timezone.factory

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.timezone.SettingsTimeZoneScreenParams
import com.lansalor.app.settings.timezone.model.TimeZoneEntity

interface TimeZoneEntityFactory {

    fun create(screenParams: SettingsTimeZoneScreenParams): TimeZoneEntity

    companion object {
        fun create(): TimeZoneEntityFactory {
            return TimeZoneEntityFactoryImpl(provideUserLocationsRepository())
        }
    }
}
