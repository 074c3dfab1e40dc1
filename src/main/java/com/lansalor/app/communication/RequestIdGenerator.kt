/*
 * Contract for producing request ID strings, one string per generate call.
 */
package com.lansalor.app.communication

interface RequestIdGenerator {
    fun generate(): String
}
