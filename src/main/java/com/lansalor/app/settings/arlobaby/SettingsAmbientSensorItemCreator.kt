/*
 * Builds the rows for the ambient sensor list: one entry per sensor type, labelled from a string
 * resource and drawn with an arrow, plus a separator row. Each call returns a new object, so the
 * fragment must keep the entries it adds to recognise them on tap.
 */
package com.lansalor.app.settings.arlobaby

import android.content.Context

import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.SeparatorItem

class SettingsAmbientSensorItemCreator {

    fun createTemperatureItem(context: Context): EntryItem {
        val item = EntryItem(context.getString(R.string.bbc_settings_label_temperature)).apply {
            setArrowVisible(true)
        }

        return item
    }

    fun createHumidityItem(context: Context): EntryItem {
        val item = EntryItem(context.getString(R.string.bbc_settings_label_humidity)).apply {
            setArrowVisible(true)
        }

        return item
    }

    fun createAirQualityItem(context: Context): EntryItem {
        val item = EntryItem(context.getString(R.string.bbc_settings_label_air_quality)).apply {
            setArrowVisible(true)
        }

        return item
    }

    fun createSeparatorItem(): SeparatorItem {
        val item = SeparatorItem().apply {
            // The separator gets a fixed height of 20; only the separator's height is set here.
            setHeightSeparator(20)
        }
        return item
    }
}
