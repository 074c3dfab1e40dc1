/*
 * Builds a starting ActivityZone with fixed positions from InitialDeviceZonePointConstants,
 * choosing an eight-point or four-point outline from the flag passed in. Both outlines span the
 * same rectangle, FLOAT_0_1 to FLOAT_0_7 across and FLOAT_0_1 to FLOAT_0_8 down, so the flag
 * changes only how many vertices the zone has, not the area it covers.
 */
package com.lansalor.device.zones.activityzones.domain.interactors

import android.graphics.PointF
import com.lansalor.device.zones.model.ActivityZone
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_1
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_35
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_4
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_7
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_8

class CreateDefaultActivityZoneInteractor {
    /**
     * The name and color are passed straight through; only is8PointZonesSupported picks between
     * the two builders.
     */
    operator fun invoke(name: String, color: Int, is8PointZonesSupported : Boolean): ActivityZone {
        return if (is8PointZonesSupported) generate8PointZone(name, color) else generate4PointZone(name, color)
    }

    /**
     * The corners run clockwise from top-left, so consecutive points share an edge and the last
     * point closes back to the first.
     */
    private fun generate4PointZone(name: String, color: Int): ActivityZone {
        return ActivityZone(
            PointF(FLOAT_0_1.value, FLOAT_0_1.value), // Point 1 (top-left)
            PointF(FLOAT_0_7.value, FLOAT_0_1.value), // Point 2 (top-right)
            PointF(FLOAT_0_7.value, FLOAT_0_8.value), // Point 3 (bottom-right)
            PointF(FLOAT_0_1.value, FLOAT_0_8.value), // Point 4 (bottom-left)
            null,
            name,
            color
        )
    }

    /**
     * Adds a midpoint on each side to the four corners: FLOAT_0_35 on the top and bottom edges and
     * FLOAT_0_4 on the right and left edges. The points keep clockwise order, alternating corner
     * and midpoint.
     */
    private fun generate8PointZone(name: String, color: Int): ActivityZone {
        return ActivityZone(
            PointF(FLOAT_0_1.value, FLOAT_0_1.value), // Point 1 (top-left)
            PointF(FLOAT_0_35.value, FLOAT_0_1.value), // Point 2 (top-middle)
            PointF(FLOAT_0_7.value, FLOAT_0_1.value), // Point 3 (top-right)
            PointF(FLOAT_0_7.value, FLOAT_0_4.value), // Point 4 (middle-right)
            PointF(FLOAT_0_7.value, FLOAT_0_8.value), // Point 5 (bottom-right)
            PointF(FLOAT_0_35.value, FLOAT_0_8.value), // Point 6 (bottom-middle)
            PointF(FLOAT_0_1.value, FLOAT_0_8.value), // Point 7 (bottom-left)
            PointF(FLOAT_0_1.value, FLOAT_0_4.value), // Point 8 (middle-left)
            null,
            name,
            color
        )
    }
}
