/*
 * Builds a starting privacy zone with the same geometry as the default activity zone, returned as
 * a DeviceZone that holds its points in an array. invoke chooses a four-point or eight-point shape
 * from the support flag, and a private generator fills in the coordinates from the constants. No
 * state is kept, so every call returns a fresh zone carrying the given name and color.
 */
package com.lansalor.device.zones.domain.interactors

import android.graphics.PointF
import androidx.annotation.ColorInt
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants
import com.lansalor.devices.zones.model.DeviceZone

class CreateDefaultPrivacyZoneInteractor {

    operator fun invoke(
        name: String,
        @ColorInt color: Int,
        is8PointZonesSupported: Boolean
    ): DeviceZone {
        // Example: a device without 8-point support takes the else branch and gets a four-element
        // points array, and one with support gets eight.
        return if (is8PointZonesSupported) {
            generate8PointZone(name, color)
        } else {
            generate4PointZone(name, color)
        }
    }

    /**
     * The first positional argument is passed as null, and name, color and points are named so the
     * array reaches the right parameter.
     */
    private fun generate4PointZone(name: String, @ColorInt color: Int): DeviceZone {
        // Array order matters: points run around the rectangle, and each one shares an x or y with
        // the point before it, from (FLOAT_0_1, FLOAT_0_1) to (FLOAT_0_1, FLOAT_0_8).
        return DeviceZone(
            null,
            name = name,
            color = color,
            points = arrayOf(
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_1.value,
                    InitialDeviceZonePointConstants.FLOAT_0_1.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_7.value,
                    InitialDeviceZonePointConstants.FLOAT_0_1.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_7.value,
                    InitialDeviceZonePointConstants.FLOAT_0_8.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_1.value,
                    InitialDeviceZonePointConstants.FLOAT_0_8.value
                )
            ),
        )
    }

    /**
     * Same corners as the four-point case, with an added point on each edge line: FLOAT_0_35 on
     * the two rows and FLOAT_0_4 on the two columns. This gives eight points in outline order, and
     * the last one shares the FLOAT_0_1 column with the first.
     */
    private fun generate8PointZone(name: String, @ColorInt color: Int): DeviceZone {
        return DeviceZone(
            null,
            name = name,
            color = color,
            points = arrayOf(
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_1.value,
                    InitialDeviceZonePointConstants.FLOAT_0_1.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_35.value,
                    InitialDeviceZonePointConstants.FLOAT_0_1.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_7.value,
                    InitialDeviceZonePointConstants.FLOAT_0_1.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_7.value,
                    InitialDeviceZonePointConstants.FLOAT_0_4.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_7.value,
                    InitialDeviceZonePointConstants.FLOAT_0_8.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_35.value,
                    InitialDeviceZonePointConstants.FLOAT_0_8.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_1.value,
                    InitialDeviceZonePointConstants.FLOAT_0_8.value
                ),
                PointF(
                    InitialDeviceZonePointConstants.FLOAT_0_1.value,
                    InitialDeviceZonePointConstants.FLOAT_0_4.value
                )
            )
        )
    }
}
