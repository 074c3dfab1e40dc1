/*
 * Holds a building access code and a note, both non-null strings.
 */
package com.lansalor.emergencyaccess.domain.location.model

import java.io.Serializable

data class PropertyInfo(
    val buildingAccessCode: String,
    val additionalNote: String
) : Serializable
