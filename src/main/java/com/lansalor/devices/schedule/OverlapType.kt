/*
 * Names the ways one schedule item's time range can relate to another's.
 */
package com.lansalor.devices.schedule

enum class OverlapType {
    EQUAL, INSIDE, INCLUDE, BEFORE, AFTER, NONE
}
