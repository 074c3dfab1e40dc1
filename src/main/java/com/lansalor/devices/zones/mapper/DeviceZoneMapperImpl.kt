/*
 * Converts a DeviceZone to and from its JSON form, delegating each point to the injected point
 * mapper. map builds the object from the zone; mapInverse reads fields one by one, so a missing or
 * malformed field falls back to a default and a log entry instead of failing the whole zone.
 */
package com.lansalor.devices.zones.mapper

import android.graphics.PointF
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.zones.model.DeviceZone
import com.lansalor.logger.ArloLog
import org.json.JSONArray
import org.json.JSONObject

internal class DeviceZoneMapperImpl(
    private val pointMapper: BaseTwoWayMapper<PointF, JSONObject>
) : BaseTwoWayMapper<DeviceZone, JSONObject> {

    override fun map(entity: DeviceZone): JSONObject {
        val coordsArray = JSONArray().apply { entity.points.forEach { put(pointMapper.map(it)) } }
        return JSONObject().apply {
            // id and color are written only when non-null; name and coords are always present.
            entity.id?.run { put("id", this) }
            put("name", entity.name)
            put("coords", coordsArray)
            entity.color?.run { put("color", this) }
        }
    }

    override fun mapInverse(entity: JSONObject): DeviceZone {
        // A missing name becomes an empty string, whereas a missing id or color becomes null.
        val name = try {
            entity.getString("name")
        } catch (e: Exception) {
            ArloLog.w(getTAG(), "name is missing!")
            ""
        }

        val id = try {
            entity.getString("id")
        } catch (e: Exception) {
            ArloLog.w(getTAG(), "id is missing!")
            null
        }

        val color = try {
            // Unlike the activity zone mapper, there is no palette check here, so any integer
            // color is accepted.
            entity.getInt("color")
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
            // Every coords failure yields an empty array, so the zone is always built with
            // non-null points.
            if (this == null) {
                ArloLog.e(getTAG(), "coords is missing")
                return@run emptyArray<PointF>() // return is empty array
            }
            try {
                val validPointsNumbers = arrayOf(POINTS_4, POINTS_8)
                // Only 4 or 8 entries pass; for example, 6 coords are rejected and give an empty
                // array.
                if (validPointsNumbers.none { length() == it }) {
                    ArloLog.e(getTAG(), "Error when parsing coords: wrong coords array size ${length()}")
                    return@run emptyArray<PointF>() // return is empty array
                }

                val coordList = (0 until length()).map { getJSONObject(it).run(pointMapper::mapInverse) }.toTypedArray()
                return@run coordList
            } catch (e: Exception) {
                ArloLog.e(getTAG(), "Error when parsing coords")
                return@run emptyArray<PointF>() // return is empty array
            }
        }

        return DeviceZone(
            id = id,
            name = name,
            color = color,
            points = points
        )
    }

    companion object {
        private const val POINTS_4 = 4 // points = four corners of a rectangle (only "point x length, point y height")
        private const val POINTS_8 = 8 // points = four corners of a rectangle like in "POINTS_4" + "point x position, point y position"
    }
}
