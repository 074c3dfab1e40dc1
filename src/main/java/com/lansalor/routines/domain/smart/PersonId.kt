/*
 * Typed wrapper for a person identifier string, inlined to a plain String where possible.
 */
package com.lansalor.routines.domain.smart

@JvmInline
value class PersonId(val value: String)
