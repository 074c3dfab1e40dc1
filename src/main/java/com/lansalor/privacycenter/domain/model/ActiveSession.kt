/*
 * Models one active session with its device, user agent, and an optional creation time and
 * location.
 */
package com.lansalor.privacycenter.domain.model

data class ActiveSession(val type: String,
                         val id: String,
                         val deviceName: String,
                         val userAgent: String,
                         val created: Long?,
                         val location: Location?) {
    /**
     * Equality uses only id, so sets and maps treat sessions with the same id as one entry.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        javaClass != other?.javaClass -> false
        else -> id == (other as ActiveSession).id
    }

    override fun hashCode() = id.hashCode()
}
