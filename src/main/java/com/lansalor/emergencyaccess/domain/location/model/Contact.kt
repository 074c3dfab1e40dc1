/*
 * Holds one contact's name, phone, list of location strings, and optional identifier, priority and
 * type; the class is Serializable.
 */
package com.lansalor.emergencyaccess.domain.location.model

import java.io.Serializable

data class Contact(
    val firstName: String,
    val lastName: String,
    val userId: Identifier? = null,
    val locations: List<String>,
    val phone: String,
    val priority: Int? = null,
    val contactType: ContactType?
) : Serializable {

    /**
     * Wrapping the id string gives it a distinct type.
     */
    @JvmInline
    value class Identifier(val id: String)
}
