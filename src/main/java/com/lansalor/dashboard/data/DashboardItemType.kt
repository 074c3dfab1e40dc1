/*
 * Gives each pair of widget size and characteristic an Int view-type code, and maps codes back to
 * pairs. The annotation only marks Int types as holding such codes and is discarded after
 * compilation. All the work happens in the companion, whose reverse map is derived from the
 * forward map by swapping keys and values. convert and convertBack each answer from one of these
 * two maps.
 */
package com.lansalor.dashboard.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class DashboardItemType {
    companion object {
        /**
         * Returned by convert for any pair missing from the map; it has no entry in the reverse
         * map, so convertBack(ERROR) gives null.
         */
        const val ERROR = 1001
        const val LARGE_CAMERA_STREAMING = 0
        const val MEDIUM_CAMERA_STREAMING = 1
        const val SMALL_CAMERA_STATUS = 2
        const val SMALL_ACCESS = 100
        const val SMALL_MOTION = 101
        const val SMALL_WATER_LEAK = 102
        const val SMALL_BRIGHTNESS = 103
        const val SMALL_SMOKE = 104
        const val SMALL_TEMPERATURE = 105
        const val SMALL_AIR_QUALITY = 106
        const val SMALL_HUMIDITY = 107
        const val SMALL_LIGHT = 108
        const val SMALL_FLOODLIGHT = 109
        const val SMALL_DOOR_LOCK = 110
        const val SMALL_GARAGE_DOOR = 111
        const val SMALL_THERMOSTAT = 112
        const val MEDIUM_DEVICE = 113
        const val SMALL_SIREN = 114
        const val CUSTOM = 115
        const val UNKNOWN = 116
        const val SMALL_KEYPAD = 117

        /**
         * Keys are Pair(size, characteristic) built by the left-associative to chain, so SMALL to
         * ACCESS to SMALL_ACCESS reads as (SMALL to ACCESS) to 100. The pair SMALL with
         * TEMPERATURE appears twice with the same code, and mapOf keeps a single entry for it.
         */
        private val widgetPropertyToTypeMap = mapOf(
            WidgetSize.LARGE to WidgetCharacteristic.CAMERA_STREAMING to LARGE_CAMERA_STREAMING,
            WidgetSize.MEDIUM to WidgetCharacteristic.CAMERA_STREAMING to MEDIUM_CAMERA_STREAMING,
            WidgetSize.SMALL to WidgetCharacteristic.CAMERA_STATUS to SMALL_CAMERA_STATUS,
            WidgetSize.SMALL to WidgetCharacteristic.ACCESS to SMALL_ACCESS,
            WidgetSize.SMALL to WidgetCharacteristic.MOTION to SMALL_MOTION,
            WidgetSize.SMALL to WidgetCharacteristic.WATER_LEAK to SMALL_WATER_LEAK,
            WidgetSize.SMALL to WidgetCharacteristic.BRIGHTNESS to SMALL_BRIGHTNESS,
            WidgetSize.SMALL to WidgetCharacteristic.SMOKE to SMALL_SMOKE,
            WidgetSize.SMALL to WidgetCharacteristic.TEMPERATURE to SMALL_TEMPERATURE,
            WidgetSize.SMALL to WidgetCharacteristic.AIR_QUALITY to SMALL_AIR_QUALITY,
            WidgetSize.SMALL to WidgetCharacteristic.HUMIDITY to SMALL_HUMIDITY,
            WidgetSize.SMALL to WidgetCharacteristic.LIGHT to SMALL_LIGHT,
            WidgetSize.SMALL to WidgetCharacteristic.FLOODLIGHT to SMALL_FLOODLIGHT,
            WidgetSize.SMALL to WidgetCharacteristic.DOOR_LOCK to SMALL_DOOR_LOCK,
            WidgetSize.SMALL to WidgetCharacteristic.GARAGE_DOOR to SMALL_GARAGE_DOOR,
            WidgetSize.SMALL to WidgetCharacteristic.THERMOSTAT to SMALL_THERMOSTAT,
            WidgetSize.SMALL to WidgetCharacteristic.TEMPERATURE to SMALL_TEMPERATURE,
            WidgetSize.SMALL to WidgetCharacteristic.SIREN to SMALL_SIREN,
            WidgetSize.SMALL to WidgetCharacteristic.CUSTOM to CUSTOM,
            WidgetSize.SMALL to WidgetCharacteristic.UNKNOWN to UNKNOWN,
            WidgetSize.MEDIUM to WidgetCharacteristic.ACCESS to MEDIUM_DEVICE,
            WidgetSize.SMALL to WidgetCharacteristic.KEYPAD to SMALL_KEYPAD
        )

        /**
         * Inverting loses nothing because every code in the forward map is distinct; for example,
         * 105 maps back to (SMALL, TEMPERATURE). If two pairs ever shared a code, associate would
         * keep the last one.
         */
        private val widgetTypeToPropertyMap = widgetPropertyToTypeMap.entries.associate { it.value to it.key }

        fun convert(
            size: WidgetSize,
            characteristic: WidgetCharacteristic
        ): Int {
            // For example, (MEDIUM, ACCESS) gives 113, while (LARGE, ACCESS) has no entry and
            // gives ERROR, 1001.
            return widgetPropertyToTypeMap.getOrDefault(size to characteristic, ERROR)
        }

        fun convertBack(
            widgetType: @DashboardItemType Int
        ): Pair<WidgetSize, WidgetCharacteristic>? {
            // Returns null for any code without a pair, including ERROR and any Int not listed
            // above.
            return widgetTypeToPropertyMap[widgetType]
        }
    }
}
