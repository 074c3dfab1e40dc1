/*
 * Wraps a schedule's string id in a Serializable inline value class.
 */
package com.lansalor.routines.domain.schedules

import java.io.Serializable

@JvmInline
value class ScheduleId(val value: String) : Serializable
