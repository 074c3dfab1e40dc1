/*
 * Names the two kinds of location as enum constants, PROPERTY and GEO.
 */
package com.lansalor.emergencyaccess.domain.location.model

enum class LocationType {
    PROPERTY,
    GEO
}
