/*
 * Type-safe, Serializable wrapper for an automation's string id, distinct from plain strings.
 */
package com.lansalor.routines.domain.automations

import java.io.Serializable

@JvmInline
value class AutomationId(val value: String) : Serializable
