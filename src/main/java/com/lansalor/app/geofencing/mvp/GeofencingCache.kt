/*
 * Gateway list that screens share through the host activity.
 */
package com.lansalor.app.geofencing.mvp

import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData

interface GeofencingCache {
    var cache: List<GeofencingGatewayData>
}
