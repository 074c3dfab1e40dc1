/*
 * Enumerates event kinds, each paired with a camelCase string in value. That string is not always
 * built from the constant's name: MOTION_RECORD maps to "motion", AUDIO_RECORD to "audio" and
 * AIR_QUALITY_ABNORMAL to "airQualityAbNormal". To match an incoming string, compare it against
 * value, because valueOf looks up the constant's name and would throw on "motion".
 */
package com.lansalor.feed.database.model

/**
 * Every value is distinct across the constants, so a lookup by value finds at most one entry.
 */
enum class EventType(val value: String) {

    ACCEPTED_CALL("acceptedCall"),
    MISSED_CALL("missedCall"),
    ACCESS_CLOSE("accessClose"),
    ACCESS_OPEN("accessOpen"),
    AUDIO_RECORD("audio"),
    DOOR_CLOSE("doorClose"),
    DOOR_OPEN("doorOpen"),
    AIR_QUALITY_ABNORMAL("airQualityAbNormal"),
    AIR_QUALITY_NORMAL("airQualityNormal"),
    AIR_QUALITY_VERY_ABNORMAL("airQualityVeryAbNormal"),
    CO_ALARM_ON("coAlarmOn"),
    CO_ALARM_OFF("coAlarmOff"),
    GARAGE_CLOSE("garageClose"),
    GARAGE_JAMMED("garageJammed"),
    GARAGE_OPEN("garageOpen"),
    HUMIDITY_LOW("humidityLow"),
    HUMIDITY_HIGH("humidityHigh"),
    LIGHT_BRIGHT("lightBright"),
    LIGHT_NORMAL("lightNormal"),
    LIGHT_DARK("lightDark"),
    MODE_CHANGE("modeChange"),
    MOTION_RECORD("motion"),
    RECORD("record"),
    SNAPSHOT("snapshot"),
    AUDIO_SNAPSHOT("audioSnapshot"),
    MOTION_SNAPSHOT("motionSnapshot"),
    SMOKE_ALARM_ON("smokeAlarmOn"),
    SMOKE_ALARM_OFF("smokeAlarmOff"),
    TAMPER_START("tamperStart"),
    TAMPER_STOP("tamperStop"),
    TEMPERATURE_HIGH("temperatureHigh"),
    TEMPERATURE_LOW("temperatureLow"),
    TEMPERATURE_NORMAL("temperatureNormal"),
    WATER_PRESENCE_ON("waterPresenceOn"),
    WATER_PRESENCE_OFF("waterPresenceOff"),
    WINDOW_CLOSE("windowClose"),
    WINDOW_OPEN("windowOpen"),
    SIREN_ON("sirenOn"),
    SIREN_OFF("sirenOff")
}
