/*
 * Holds a partner's identity and contact details as four strings, none of them nullable.
 */
package com.lansalor.app.serviceplan.model

data class Partner(
    val id: String,
    val name: String,
    val phone: String,
    val uri: String
)
