/*
 * Renders one sensor event as a feed row. `bind` fills the timestamp and description, then matches
 * the event type string to choose a title and icons, or a temperature reading. Two private helpers
 * each set the visibility of all four views: main, secondary, value and degree.
 * `setSensorTitleAndIcon` shows icons and hides the temperature views. `setSensorTemperature`
 * hides the main icon and shows a tinted, unit-converted value, which
 * `formatAndConvertTemperature` builds from the event's Celsius string.
 */
package com.lansalor.feed.ui.main.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.lansalor.commonresources.R
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.EventType
import com.lansalor.feed.databinding.FeedItemSensorEventBinding
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.ui.main.TimestampToLocationDateFormatAdapter
import com.lansalor.logger.ArloLog
import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit
import java.math.RoundingMode

/**
 * Keeps the generated binding and the timestamp formatter for the life of the holder and reuses
 * both on every `bind`.
 */
class SensorEventViewHolder(
    private val binding: FeedItemSensorEventBinding,
    private val timestampToLocationDateFormatAdapter: TimestampToLocationDateFormatAdapter
) : BaseEventViewHolder(binding.root) {

    companion object {
        /**
         * The full class name serves as the log tag for unhandled event types.
         */
        private val TAG = SensorEventViewHolder::class.java.name

        fun create(
            parent: ViewGroup,
            timestampToLocationDateFormatAdapter: TimestampToLocationDateFormatAdapter
        ): SensorEventViewHolder {
            // The layout is inflated with the parent for layout params but not attached to it, so
            // the caller decides when the view joins the hierarchy.
            val binding = FeedItemSensorEventBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SensorEventViewHolder(binding, timestampToLocationDateFormatAdapter)
        }
    }

    override fun bind(event: Event) {
        // The base `bind` runs first, so anything it sets can be overridden below.
        super.bind(event)
        binding.datetime.text = timestampToLocationDateFormatAdapter.convert(event.utcCreatedDate)
        // The raw type string is a first value only; every matched branch replaces it with a
        // localized title.
        binding.title.text = event.type
        // Matching is exact string equality against each `EventType` `value`, so an unknown,
        // misspelled or differently cased type falls through to `else` instead of failing.
        when (event.type) {
            EventType.ACCESS_CLOSE.value -> setSensorTitleAndIcon(
                R.string.ae2e8c9b3877bc423ab79b8ed52ccadc3,
                R.drawable.feed_sensor_door_closed_charcoal
            )
            EventType.ACCESS_OPEN.value -> setSensorTitleAndIcon(
                R.string.af621909d8b019e9c53f410ce13e3d5ee,
                R.drawable.feed_sensor_door_open_yellow
            )
            EventType.DOOR_CLOSE.value -> setSensorTitleAndIcon(
                R.string.ae5060f115fd727867a9a09c6b7ba79fc,
                R.drawable.feed_sensor_door_closed_charcoal
            )
            EventType.DOOR_OPEN.value -> setSensorTitleAndIcon(
                R.string.ab51cf717fbae1efc8502e326561defce,
                R.drawable.feed_sensor_door_open_yellow
            )
            EventType.CO_ALARM_ON.value -> setSensorTitleAndIcon(
                R.string.a18325f1361e28fbd5b2be82f7e5b2313,
                R.drawable.feed_sensor_smoke_co_yellow
            )
            EventType.CO_ALARM_OFF.value -> setSensorTitleAndIcon(
                R.string.af317aac9c4fc41d180c5ac7a11064e0c,
                R.drawable.feed_sensor_smoke_co_charcoal
            )
            EventType.GARAGE_CLOSE.value -> setSensorTitleAndIcon(
                R.string.ae03f04b9c4998a7666159a0187fd0f94,
                R.drawable.feed_sensor_garage_closed_charcoal
            )
            EventType.GARAGE_JAMMED.value -> setSensorTitleAndIcon(
                R.string.a5c161339857ef55941ac967ba4491eab,
                R.drawable.feed_sensor_garage_jammed_red
            )
            EventType.GARAGE_OPEN.value -> setSensorTitleAndIcon(
                R.string.a9827d45e1dc8da9dd764047b25e9dcd5,
                R.drawable.feed_sensor_garage_open_yellow
            )
            // `LIGHT_BRIGHT` and `LIGHT_DARK` are the only title-and-icon cases that pass a
            // secondary arrow; the others leave it hidden through the default null.
            EventType.LIGHT_BRIGHT.value -> setSensorTitleAndIcon(
                R.string.ae280408a9c9c4e5886301b47b77652d6,
                R.drawable.feed_sensor_light_increased_yellow,
                R.drawable.feed_sensor_arrow_up_yellow
            )
            EventType.LIGHT_NORMAL.value -> setSensorTitleAndIcon(
                R.string.ac5776c621607265874a584919c83962e,
                R.drawable.feed_sensor_light_increased_charcoal
            )
            EventType.LIGHT_DARK.value -> setSensorTitleAndIcon(
                R.string.aca4fb33b11a2a2bd661a9c8dc5039120,
                R.drawable.feed_sensor_light_decreased_charcoal,
                R.drawable.feed_sensor_arrow_down_charcoal
            )
            EventType.MOTION_RECORD.value -> setSensorTitleAndIcon(
                R.string.common_word_motion,
                R.drawable.feed_sensor_motion_yellow
            )
            EventType.SMOKE_ALARM_ON.value -> setSensorTitleAndIcon(
                R.string.a460e11de355d58338c4a528e22f5e286,
                R.drawable.feed_sensor_smoke_co_yellow
            )
            // `SMOKE_ALARM_OFF` reuses the same title and icon as `CO_ALARM_OFF`, so the two rows
            // look the same apart from the description.
            EventType.SMOKE_ALARM_OFF.value -> setSensorTitleAndIcon(
                R.string.af317aac9c4fc41d180c5ac7a11064e0c,
                R.drawable.feed_sensor_smoke_co_charcoal
            )
            // Tamper start and stop share one title and icon, so this row does not show which of
            // the two occurred.
            EventType.TAMPER_START.value, EventType.TAMPER_STOP.value -> setSensorTitleAndIcon(
                R.string.a2471fe260dd5a83b66e86dd3207ffdf2,
                R.drawable.feed_sensor_tamper_yellow
            )
            // Temperature cases pass the raw `degreeC` string along with an arrow and a color; the
            // color tints both the value and the unit text.
            EventType.TEMPERATURE_HIGH.value -> setSensorTemperature(
                R.string.a337dcdaa49d3f693f5bd7b9ac33acc2f,
                R.drawable.feed_sensor_arrow_up_hot_red,
                R.color.arlo_red_migrated,
                event.degreeC
            )
            EventType.TEMPERATURE_LOW.value -> setSensorTemperature(
                R.string.app_tv_cam_state_lo_temp,
                R.drawable.feed_sensor_arrow_down_cold_blue,
                R.color.arlo_blue_migrated,
                event.degreeC
            )
            // A null direction leaves the secondary view hidden, so a normal reading shows no
            // arrow.
            EventType.TEMPERATURE_NORMAL.value -> setSensorTemperature(
                R.string.aa884ab8f3bf32139574c6319a8f1ca64,
                null,
                R.color.arlo_charcoal_migrated,
                event.degreeC
            )
            EventType.WATER_PRESENCE_ON.value -> setSensorTitleAndIcon(
                R.string.af318ae5295e4906c2d283c1141268359,
                R.drawable.feed_sensor_water_detected_yellow
            )
            EventType.WATER_PRESENCE_OFF.value -> setSensorTitleAndIcon(
                R.string.ac9973c3555926a7682651dc60306d148,
                R.drawable.feed_sensor_water_not_detected_charcoal
            )
            EventType.WINDOW_CLOSE.value -> setSensorTitleAndIcon(
                R.string.ab73056896816813f9ae5f9babebeb2aa,
                R.drawable.feed_sensor_window_closed_charcoal
            )
            EventType.WINDOW_OPEN.value -> setSensorTitleAndIcon(
                R.string.a68749346fe211868769c73a0f321770c,
                R.drawable.feed_sensor_window_open_yellow
            )
            EventType.SIREN_ON.value -> setSensorTitleAndIcon(
                R.string.siren_widget_label_alarm_triggered,
                R.drawable.security_siren_ic
            )
            EventType.SIREN_OFF.value -> setSensorTitleAndIcon(
                R.string.ae4e39a67ff853d7c9072fb657827b5a2,
                R.drawable.siren_deactivated_icon
            )
            else -> {
                // Unknown types are logged, keep their raw type string as the title, and get a
                // placeholder image from the feed module's resources rather than the common ones.
                ArloLog.e(TAG, "Unhandled event type ${event.type}")
                binding.title.text = event.type
                binding.main.setImageResource(com.lansalor.feed.R.drawable.feed_sensor_no_image)
            }
        }
        // The event name is written after the `when`, so every type, including unknown ones, shows
        // it as the description.
        binding.description.text = event.name
    }

    /**
     * Shows a title and up to two icons; each icon view is visible only when its resource id is
     * non-null.
     */
    private fun setSensorTitleAndIcon(
        @StringRes stringResId: Int,
        @DrawableRes mainResId: Int?,
        @DrawableRes secondaryResId: Int? = null
    ) {
        binding.title.text = itemView.context.resources.getString(stringResId)
        binding.main.isVisible = mainResId != null
        // Every caller in `bind` passes a non-null main icon, so on these paths the main view is
        // always shown.
        mainResId?.also { binding.main.setImageResource(it) }
        binding.secondary.isVisible = secondaryResId != null
        secondaryResId?.also { binding.secondary.setImageResource(it) }

        // The temperature views are hidden here so that a recycled row which last showed a reading
        // does not keep it.
        binding.value.isVisible = false
        binding.degree.isVisible = false
    }

    /**
     * Shows a temperature title, an optional direction arrow in the secondary view, and the
     * reading with its unit, both tinted with `colorRes`.
     */
    private fun setSensorTemperature(
        @StringRes stringResId: Int,
        @DrawableRes directionRes: Int?,
        @ColorRes colorRes: Int,
        temperature: String?
    ) {
        binding.title.text = itemView.context.resources.getString(stringResId)
        binding.main.isVisible = false

        binding.secondary.isVisible = directionRes != null
        directionRes?.also { binding.secondary.setImageResource(it) }

        // The display unit comes from the module-level data provider; if the instance or the
        // provider is null, Celsius is used.
        val temperatureUnit = FeedModuleInstance.instance?.dataProvider?.temperatureUnit
            ?: TemperatureUnit.CELSIUS

        // A null result means the input could not be parsed, and the value and degree views are
        // then hidden.
        val formattedTemperature = formatAndConvertTemperature(temperatureUnit, temperature)
        with(binding.value) {
            isVisible = formattedTemperature != null
            text = formattedTemperature
            // The tint is applied even when the view is hidden, so it is already in place if a
            // later bind shows it.
            setTextColor(ContextCompat.getColor(itemView.context, colorRes))
        }

        with(binding.degree) {
            isVisible = formattedTemperature != null
            setTextColor(ContextCompat.getColor(itemView.context, colorRes))
            // Used as an expression, this `when` must be exhaustive, so it covers every
            // `TemperatureUnit` value.
            text = when (temperatureUnit) {
                TemperatureUnit.FAHRENHEIT -> itemView.context.getString(com.lansalor.feed.R.string.feed_sensor_temperature_unit_fahrenheit)
                TemperatureUnit.CELSIUS -> itemView.context.getString(com.lansalor.feed.R.string.feed_sensor_temperature_unit_celsius)
            }
        }
    }

    /**
     * Always treats the input as Celsius and converts it only when Fahrenheit is wanted. The
     * amount is rounded to whole degrees with HALF_UP, which rounds ties away from zero. For
     * example, "21.5" in Celsius gives "22" and "-0.5" gives "-1" before formatting.
     */
    private fun formatAndConvertTemperature(
        temperatureUnit: TemperatureUnit,
        temperatureValue: String?
    ): String? {
        val doubleValue = temperatureValue?.toDoubleOrNull()
        return if (doubleValue != null) {
            val temperature =
                Temperature(doubleValue, TemperatureUnit.CELSIUS)
            if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
                val temperatureFahrenheit = temperature.toUnit(TemperatureUnit.FAHRENHEIT)
                // Both branches use the same format string; only the amount passed to it differs,
                // the converted one here and the original Celsius one below.
                itemView.context.getString(
                    R.string.a963fdb09a3cc9819c4d69633729af1cf,
                    temperatureFahrenheit.amount.setScale(0, RoundingMode.HALF_UP).toString()
                )
            } else {
                itemView.context.getString(
                    R.string.a963fdb09a3cc9819c4d69633729af1cf,
                    temperature.amount.setScale(0, RoundingMode.HALF_UP).toString()
                )
            }
        } else {
            null
        }
    }
}
