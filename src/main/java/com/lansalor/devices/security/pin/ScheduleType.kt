/*
 * Kinds of schedule a Validity carries: none, weekly or custom.
 */
package com.lansalor.devices.security.pin

enum class ScheduleType { None, Weekly, Custom }
