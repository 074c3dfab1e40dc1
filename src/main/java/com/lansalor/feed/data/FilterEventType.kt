/*
 * Event types a feed filter can use, each carrying the string id that toEventType maps back to the
 * constant.
 */
package com.lansalor.feed.data

enum class FilterEventType(val id: String) {
    MOTION("motion"),
    PERSON("person"),
    VEHICLE("vehicle"),
    ANIMAL("animal"),
    PACKAGE("package"),
    FAVOURITE("favorites"),
    ACCESS("access"),
    TEMPERATURE("temperaturechange"),
    LIGHT("lightchange"),
    SMOKE("smokecoalarm"),
    WATER("waterpresence"),
    EMERGENCY("emergencyresponse"),
    MANUAL("manual"),
    AUDIO("audio"),
    MODE_CHANGE("modechange"),
    SIREN("siren"),
}
