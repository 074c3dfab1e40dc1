/*
 * Enumerates seven fixed building kinds, from homes to industrial sites.
 */
package com.lansalor.emergencyaccess.domain.location.model

enum class BuildingType {
    SINGLE_HOME,
    TOWNHOME,
    APARTMENT,
    CONDO,
    OFFICE,
    RETAIL,
    INDUSTRIAL,
}
