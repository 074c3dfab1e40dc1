/*
 * Classifies a property as residential or business, as held by EmergencyLocation.propertyType.
 */
package com.lansalor.emergencyaccess.domain.location.model

enum class PropertyType {
    RESIDENTIAL,
    BUSINESS,
}
