package com.lansalor.devices.zones.mapper

import android.graphics.PointF
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.zones.isValidColor
import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.logger.ArloLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parsing never throws: each missing or bad field becomes null, and only some are logged.
 */
internal class ActivityZoneMapperImpl(
    private val pointMapper: BaseTwoWayMapper<PointF, JSONObject>
) : BaseTwoWayMapper<ActivityZone, JSONObject> {

    override fun map(entity: ActivityZone): JSONObject {
        val coordsArray = JSONArray().apply { entity.points.forEach { put(pointMapper.map(it)) } }
        return JSONObject().apply {
            put("id", entity.id)
            put("name", entity.name)
            put("coords", coordsArray)
            // color is written only when set, so the key is absent rather than null.
            entity.color?.run { put("color", this) }
        }
    }

    override fun mapInverse(entity: JSONObject): ActivityZone {
        val name = try {
            entity.getString("name")
        } catch (e: Exception) {
            ArloLog.w(getTAG(), "name is missing!")
            null
        }

        // Either key may hold the id; if both are absent it stays null with a warning.
        var id = try {
            entity.getString("id")
        } catch (e: Exception) {
            null
        }
        // "zoneId" takes precedence over "id" when both are present
        try {
            id = entity.getString("zoneId")
        } catch (e: Exception) {
        }
        if (id == null) {
            ArloLog.w(getTAG(), "id is missing!")
        }

        val color = try {
            entity.getInt("color").run {
                // A color outside COLORS becomes null silently; only a missing or non-integer
                // value is logged.
                takeIf { isValidColor(this) }
            }
        } catch (e: Exception) {
            ArloLog.w(getTAG(), "Exception when parsing color!", e)
            null
        }

        // point coordinates = double values
        val points = try {
            (entity.getJSONArray("coords"))
        } catch (e: Exception) {
            null
        }.run {
            if (this == null) {
                ArloLog.e(getTAG(), "coords is missing")
                return@run null // null stands here for returning from "run" block
            }
            try {
                // Any other count, for example 6, drops every point rather than keeping a partial
                // shape.
                val validPointsNumbers = arrayOf(POINTS_4, POINTS_8)
                if (validPointsNumbers.none { length() == it }) {
                    ArloLog.e(getTAG(), "Error when parsing coords: wrong coords array size ${length()}")
                    return@run null // null stands here for returning from "run" block
                }

                // One malformed point makes the whole points value null through the catch below.
                val coordJSONObjList = (0 until length()).map { getJSONObject(it) }
                val coordList = coordJSONObjList.map(pointMapper::mapInverse)
                return@run coordList.toTypedArray()
            } catch (e: Exception) {
                ArloLog.e(getTAG(), "Error when parsing coords")
                return@run null // null stands here for returning from "run" block
            }
        }

        return ActivityZone(
            id,
            name,
            color,
            points
        )
    }

    companion object {
        private const val POINTS_4 = 4 // points = four corners of a rectangle (only "point x length, point y height")
        private const val POINTS_8 = 8 // points = four corners of a rectangle like in "POINTS_4" + "point x position, point y position"
    }
}
