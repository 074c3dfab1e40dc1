/*
 * Describes one person at a location; birthdate, photo and extra notes may be null.
 */
package com.lansalor.emergencyaccess.domain.location.model

import java.io.Serializable

data class Member(
    val name: String,
    val birthdate: Long?,
    val gender: Gender,
    val languages: List<String>,
    val photoUrl: String?,
    val additionalInfo: String?
) : Serializable
