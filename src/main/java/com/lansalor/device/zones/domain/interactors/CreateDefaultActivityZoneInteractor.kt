/*
 * Builds a starting activity zone from fixed coordinate constants plus the caller's name and
 * color, shaped either as a four-corner rectangle or as an eight-point outline over the same
 * rectangle. invoke picks the shape from the support flag, and one private generator fills in the
 * points. No state is kept between calls, so one instance can serve any number of zones.
 */
package com.lansalor.device.zones.domain.interactors

import android.graphics.PointF
import androidx.annotation.ColorInt
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants
import com.lansalor.devices.zones.model.ActivityZone

class CreateDefaultActivityZoneInteractor {

    operator fun invoke(
        name: String,
        @ColorInt color: Int,
        is8PointZonesSupported: Boolean
    ): ActivityZone {
        // Example: is8PointZonesSupported true goes to generate8PointZone and gives eight points,
        // while false gives four. Both shapes share the same corners, so they differ only in the
        // extra points.
        return if (is8PointZonesSupported) {
            generate8PointZone(name, color)
        } else {
            generate4PointZone(name, color)
        }
    }

    /**
     * Corners are listed in order around the rectangle, each point sharing an x or y with the one
     * before: (FLOAT_0_1, FLOAT_0_1), (FLOAT_0_7, FLOAT_0_1), (FLOAT_0_7, FLOAT_0_8), (FLOAT_0_1,
     * FLOAT_0_8). The null fills the constructor slot that follows the points.
     */
    private fun generate4PointZone(name: String, @ColorInt color: Int): ActivityZone {
        return ActivityZone(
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
            ),
            null,
            name,
            color
        )
    }

    /**
     * Keeps the four corners and adds one point on each edge line, reusing that edge's fixed
     * coordinate: FLOAT_0_35 on the FLOAT_0_1 and FLOAT_0_8 rows, FLOAT_0_4 on the FLOAT_0_7 and
     * FLOAT_0_1 columns. The eighth point lies on the FLOAT_0_1 column, so the outline closes back
     * onto the first point.
     */
    private fun generate8PointZone(name: String, @ColorInt color: Int): ActivityZone {
        return ActivityZone(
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
            ),
            null,
            name,
            color
        )
    }
}
