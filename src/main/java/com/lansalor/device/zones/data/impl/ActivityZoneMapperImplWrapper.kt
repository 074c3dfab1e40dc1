/*
 * Adapts a generic two-way mapper between ActivityZone and JSONObject to the ActivityZoneMapper
 * interface by forwarding both directions unchanged.
 */
package com.lansalor.device.zones.data.impl

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.device.zones.data.mapper.ActivityZoneMapper
import com.lansalor.devices.zones.model.ActivityZone
import org.json.JSONObject

/**
 * Holds no state, so any exception from the wrapped mapper passes straight through to the caller.
 */
internal class ActivityZoneMapperImplWrapper(private val activityZoneMapper: BaseTwoWayMapper<ActivityZone, JSONObject>) :
    ActivityZoneMapper {

    override fun map(entity: ActivityZone): JSONObject {
        return activityZoneMapper.map(entity)
    }

    override fun mapInverse(entity: JSONObject): ActivityZone {
        return activityZoneMapper.mapInverse(entity)
    }

}
