/*
 * Converts a PointF to JSON, storing x and y as doubles, and back again, narrowing the doubles to
 * float.
 */
package com.lansalor.devices.zones.mapper

import android.graphics.PointF
import com.lansalor.base.function.BaseTwoWayMapper
import org.json.JSONException
import org.json.JSONObject

internal class PointMapperImpl : BaseTwoWayMapper<PointF, JSONObject> {

    @Throws(JSONException::class)
    override fun map(entity: PointF): JSONObject = JSONObject().apply {
        put("x", entity.x.toDouble())
        put("y", entity.y.toDouble())
    }

    /**
     * A missing or non-numeric x or y throws JSONException, which the zone mappers catch.
     */
    override fun mapInverse(entity: JSONObject): PointF = PointF().apply {
        x = entity.getDouble("x").toFloat()
        y = entity.getDouble("y").toFloat()
    }
}
