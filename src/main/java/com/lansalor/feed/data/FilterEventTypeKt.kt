/*
 * Maps a string id back to its FilterEventType, with the JvmName annotation fixing the Java class
 * name that holds the function.
 */
@file:JvmName("FilterEventTypeKt")

package com.lansalor.feed.data

/**
 * Matches the id exactly, including case, against each constant's id and returns null for any
 * other string. For example, "favorites" gives FAVOURITE, while "favourite" or "Motion" give null.
 * A new enum constant needs its own branch here or it maps to null.
 */
fun toEventType(id: String): FilterEventType? {
    return when (id) {
        FilterEventType.MOTION.id -> FilterEventType.MOTION
        FilterEventType.PERSON.id -> FilterEventType.PERSON
        FilterEventType.VEHICLE.id -> FilterEventType.VEHICLE
        FilterEventType.ANIMAL.id -> FilterEventType.ANIMAL
        FilterEventType.PACKAGE.id -> FilterEventType.PACKAGE
        FilterEventType.FAVOURITE.id -> FilterEventType.FAVOURITE
        FilterEventType.ACCESS.id -> FilterEventType.ACCESS
        FilterEventType.TEMPERATURE.id -> FilterEventType.TEMPERATURE
        FilterEventType.LIGHT.id -> FilterEventType.LIGHT
        FilterEventType.SMOKE.id -> FilterEventType.SMOKE
        FilterEventType.WATER.id -> FilterEventType.WATER
        FilterEventType.EMERGENCY.id -> FilterEventType.EMERGENCY
        FilterEventType.MANUAL.id -> FilterEventType.MANUAL
        FilterEventType.AUDIO.id -> FilterEventType.AUDIO
        FilterEventType.MODE_CHANGE.id -> FilterEventType.MODE_CHANGE
        FilterEventType.SIREN.id -> FilterEventType.SIREN
        else -> null
    }
}
