/*
 * Factory that hides the internal converter behind the Adapter interface. It binds the converter
 * to the given Context, which the converter uses to resolve titles from string resources.
 */
package com.lansalor.app.settings.locations.details.extra.converter

import android.content.Context
import com.lansalor.app.settings.locations.details.extra.SettingsUI4LocationExtraViewData
import com.lansalor.app.settings.locations.details.extra.domain.model.LocationExtraSettingsData
import com.lansalor.base.function.Adapter

fun createLocationExtraSettingsViewDataConverter(
    context: Context,
): Adapter<LocationExtraSettingsData, SettingsUI4LocationExtraViewData> {
    return LocationExtraSettingsViewDataConverterImpl(context = context)
}
