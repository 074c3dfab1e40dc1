/*
 * Classifies a location's property as residential or commercial; the row's field may be null.
 */
package com.lansalor.emergencyaccess.data.location.local.room.entity

enum class PropertyType {
    RESIDENTIAL,
    COMMERCIAL
}
