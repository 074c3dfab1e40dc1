/*
 * Holds one named, coloured privacy zone as a mutable list of points.
 */
package com.lansalor.device.zones.model

import android.graphics.PointF

data class PrivacyZone(
    val id: String,
    val name: String,
    val color: Int,
    val points: ArrayList<PointF>
)
