/*
 * Tells apart the two kinds of device zone: activity and privacy.
 */
package com.lansalor.device.zones.model

enum class DeviceZoneType {
    ACTIVITY_ZONE,
    PRIVACY_ZONE
}
