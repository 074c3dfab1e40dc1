/*
 * Holds one row of the selection list: the sensor type returned on tap, plus resource ids for its
 * title text, accessibility description and card image.
 */
package com.lansalor.app.setup.security.sensor.typeselection

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

data class SetupSensorTypeItem(
    val setupSensorType: SetupSensorType,
    @StringRes val titleRes: Int,
    @StringRes val contentDescription: Int,
    @DrawableRes val imageRes: Int,
)
