/*
 * Declares a two-way mapper between activity zones and JSON objects.
 */
package com.lansalor.device.zones.data.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.zones.model.ActivityZone
import org.json.JSONObject

interface ActivityZoneMapper : BaseTwoWayMapper<ActivityZone, JSONObject>
