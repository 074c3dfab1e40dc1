/*
 * Describes three ways to open the time-zone settings screen: by device, by location, or with a
 * time zone to pick. Each is parcelable, so toArgument can put it in a Bundle under one fixed key
 * and readArgument can read it back.
 */
package com.lansalor.app.settings.timezone

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.lansalor.locations.domain.model.LocationTimeZone
import kotlinx.parcelize.Parcelize

sealed class SettingsTimeZoneScreenParams : Parcelable {

    fun toArgument(): Bundle = bundleOf(SCREEN_PARAMS_KEY to this)

    @Parcelize
    data class Device(val deviceId: String) : SettingsTimeZoneScreenParams(),
        Parcelable

    @Parcelize
    data class Location(val locationId: String) : SettingsTimeZoneScreenParams(),
        Parcelable

    @Parcelize
    data class TimeZonePicker(val timeZone: LocationTimeZone?) : SettingsTimeZoneScreenParams(),
        Parcelable

    companion object {
        private const val SCREEN_PARAMS_KEY = "argument"

        /**
         * Returns null for a null bundle or a missing key.
         */
        fun readArgument(bundle: Bundle?): SettingsTimeZoneScreenParams? =
            bundle?.getParcelable(SCREEN_PARAMS_KEY)
    }
}
