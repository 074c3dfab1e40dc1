/*
 * Builds a starting PrivacyZone with the same rectangle and vertex order as the activity-zone
 * default, choosing eight or four points from the flag passed in. Unlike ActivityZone, PrivacyZone
 * takes its points as a single ArrayList after the name and color.
 */
package com.lansalor.device.zones.activityzones.domain.interactors

import android.graphics.PointF
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_1
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_35
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_4
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_7
import com.lansalor.device.zones.model.InitialDeviceZonePointConstants.FLOAT_0_8
import com.lansalor.device.zones.model.PrivacyZone

class CreateDefaultPrivacyZoneInteractor {

    /**
     * With the flag true, the result has eight points; with it false, it has four.
     */
    operator fun invoke(name: String, color: Int, is8PointZonesSupported : Boolean): PrivacyZone {
        return if (is8PointZonesSupported) generate8PointZone(name, color) else generate4PointZone(name, color)
    }

    private fun generate4PointZone(name: String, color: Int): PrivacyZone {
        // The four corners run clockwise from top-left, giving the same outline as the four-point
        // activity zone.
        return PrivacyZone("", name, color,
            arrayListOf(
                PointF(FLOAT_0_1.value, FLOAT_0_1.value), // Point 1 (top-left)
                PointF(FLOAT_0_7.value, FLOAT_0_1.value), // Point 2 (top-right)
                PointF(FLOAT_0_7.value, FLOAT_0_8.value), // Point 3 (bottom-right)
                PointF(FLOAT_0_1.value, FLOAT_0_8.value), // Point 4 (bottom-left)
            )
        )
    }

    private fun generate8PointZone(name: String, color: Int): PrivacyZone {
        // The order of the add calls is the vertex order: clockwise from top-left, alternating
        // corner and edge midpoint. Reordering them changes the outline and can make its edges
        // cross.
        val points = ArrayList<PointF>()
        points.add(PointF(FLOAT_0_1.value, FLOAT_0_1.value)); // Point 1 (top-left)
        points.add(PointF(FLOAT_0_35.value, FLOAT_0_1.value)); // Point 2 (top-middle)
        points.add(PointF(FLOAT_0_7.value, FLOAT_0_1.value)); // Point 3 (top-right)
        points.add(PointF(FLOAT_0_7.value, FLOAT_0_4.value)); // Point 4 (middle-right)
        points.add(PointF(FLOAT_0_7.value, FLOAT_0_8.value)); // Point 5 (bottom-right)
        points.add(PointF(FLOAT_0_35.value, FLOAT_0_8.value)); // Point 6 (bottom-middle)
        points.add(PointF(FLOAT_0_1.value, FLOAT_0_8.value)); // Point 7 (bottom-left)
        points.add(PointF(FLOAT_0_1.value, FLOAT_0_4.value)); // Point 8 (middle-left)

        // The list is handed over as built, so the zone holds exactly these eight points in this
        // order.
        return PrivacyZone("", name, color, points)
    }
}
