package com.lansalor.device.zones.domain.interactors

import android.graphics.Color
import com.lansalor.devices.zones.model.ActivityZone

class GenerateNewActivityZoneColorInteractor(
    private val availableColors: IntArray
) {
    // Picks the first color not used by any zone, falling back to the first color
    operator fun invoke(activityZones: List<ActivityZone>): Int {
        // Returning early here keeps the fallback read of index 0 from throwing on an empty
        // palette.
        if (availableColors.isEmpty()) return Color.TRANSPARENT

        availableColors.forEach { color ->
            if (activityZones.none { it.color == color }) return color
        }

        // Once every color is taken, new zones reuse the first color.
        return availableColors[0]
    }
}
