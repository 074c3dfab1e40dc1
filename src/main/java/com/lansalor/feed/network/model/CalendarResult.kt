/*
 * Wraps a calendar payload with a success flag; callers must null-check data.
 */
package com.lansalor.feed.network.model

data class CalendarResult(val data: CalendarData?, val success: Boolean)
